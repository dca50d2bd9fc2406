/*
 * Binds the views of activity_space: a content include and a toolbar include in a
 * CoordinatorLayout root. inflate creates the layout without attaching it and hands the root to
 * bind. bind finds each include by id, binds it through its own class and builds the instance. A
 * missing include ends bind with a NullPointerException naming its id.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * Binding for activity_space: one household's form under the toolbar.
 */
public final class ActivitySpaceBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentSpaceBinding content;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private ActivitySpaceBinding(@NonNull CoordinatorLayout rootView, @NonNull ContentSpaceBinding content, @NonNull ItemToolbarBinding itemToolbar) {
    this.rootView = rootView;
    this.content = content;
    this.itemToolbar = itemToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root; addView attaches it when asked.
    View root = inflater.inflate(R.layout.activity_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpaceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // The content include is bound by its own class, which can throw for its own missing
      // children.
      ContentSpaceBinding binding_content = ContentSpaceBinding.bind(content);

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      // The cast needs a CoordinatorLayout root.
      return new ActivitySpaceBinding((CoordinatorLayout) rootView, binding_content, binding_itemToolbar);
    }
    // Reached only by a break, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
