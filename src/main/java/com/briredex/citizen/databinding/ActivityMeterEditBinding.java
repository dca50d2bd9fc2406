/*
 * Gives typed access to the meter-edit layout, whose root is a CoordinatorLayout. It exposes a
 * FrameLayout container and the toolbar binding. inflate inflates the layout and passes the root
 * to bind. bind finds the container and then the toolbar, and throws naming the first one that is
 * missing.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ActivityMeterEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private ActivityMeterEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull ItemToolbarBinding itemToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.itemToolbar = itemToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from
    // parent, and the attach is done below. When attachToParent is true, parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_meter_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      // The cast needs the root to be a CoordinatorLayout and is reached only after both lookups
      // succeed.
      return new ActivityMeterEditBinding((CoordinatorLayout) rootView, container,
          binding_itemToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
