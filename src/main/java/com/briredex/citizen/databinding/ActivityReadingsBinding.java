/*
 * Binds the views of activity_readings to typed fields: the content and toolbar includes, and the
 * floating add button. inflate builds the layout and hands its root to bind, which checks the
 * content, the fab and the toolbar in that order. Included layouts get their own bindings, while
 * the fab is stored as the view itself. The first id not found ends bind with a
 * NullPointerException naming it.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for activity_readings: the readings screen: the readings list and chart under the toolbar, and the add button.
 */
public final class ActivityReadingsBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentReadingsBinding content;

  /**
   * Held directly because it is a plain view, not an included layout.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private ActivityReadingsBinding(@NonNull CoordinatorLayout rootView, @NonNull ContentReadingsBinding content, @NonNull FloatingActionButton fab, @NonNull ItemToolbarBinding itemToolbar) {
    this.rootView = rootView;
    this.content = content;
    this.fab = fab;
    this.itemToolbar = itemToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes wait for whatever container it
    // is added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout's root; addView attaches it
    // afterwards when asked.
    View root = inflater.inflate(R.layout.activity_readings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // The content include is bound through its own class, which checks its own children.
      ContentReadingsBinding binding_content = ContentReadingsBinding.bind(content);

      id = R.id.fab;
      // findViewById's generic return is typed straight to FloatingActionButton here.
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      // Built only after all three lookups succeed; the cast needs a CoordinatorLayout root.
      return new ActivityReadingsBinding((CoordinatorLayout) rootView, binding_content, fab, binding_itemToolbar);
    }
    // Reached only by a break, with id holding the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
