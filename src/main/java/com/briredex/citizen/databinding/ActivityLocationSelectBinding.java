/*
 * Gives typed access to the location-select layout, whose root is a CoordinatorLayout, through its
 * content section and toolbar, each held as a nested binding. inflate inflates the layout and
 * hands the root to bind. bind finds the content first and then the toolbar. If either is absent,
 * it throws an exception naming it.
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

public final class ActivityLocationSelectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentLocationSelectBinding content;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private ActivityLocationSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentLocationSelectBinding content, @NonNull ItemToolbarBinding itemToolbar) {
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
  public static ActivityLocationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_location_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // The content binding is built before the toolbar lookup. So when content is present, this
      // binding is created even if bind then throws because itemToolbar is missing.
      ContentLocationSelectBinding binding_content = ContentLocationSelectBinding.bind(content);

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      return new ActivityLocationSelectBinding((CoordinatorLayout) rootView, binding_content,
          binding_itemToolbar);
    }
    // This line is reached only through a break. At that point id still holds the id whose lookup
    // returned null, and that id is turned into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
