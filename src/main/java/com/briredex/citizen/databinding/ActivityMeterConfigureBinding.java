/*
 * Gives typed access to the meter-configure layout, whose root is a CoordinatorLayout. It exposes
 * a FrameLayout placeholder and the toolbar binding. inflate inflates the layout and passes the
 * root to bind. bind looks up the placeholder and then the toolbar, and throws naming whichever is
 * absent first.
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

public final class ActivityMeterConfigureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as the FrameLayout itself rather than as a nested binding; its children are not bound
   * here.
   */
  @NonNull
  public final FrameLayout configureFragmentPlaceHolder;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private ActivityMeterConfigureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout configureFragmentPlaceHolder, @NonNull ItemToolbarBinding itemToolbar) {
    this.rootView = rootView;
    this.configureFragmentPlaceHolder = configureFragmentPlaceHolder;
    this.itemToolbar = itemToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterConfigureBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.configureFragmentPlaceHolder;
      // findViewById is generic, so the result is assigned directly to FrameLayout. If a view with
      // this id has another type, ClassCastException is thrown at this line instead of the view
      // being reported as missing.
      FrameLayout configureFragmentPlaceHolder = rootView.findViewById(id);
      if (configureFragmentPlaceHolder == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      // The cast requires the root to be a CoordinatorLayout.
      return new ActivityMeterConfigureBinding((CoordinatorLayout) rootView,
          configureFragmentPlaceHolder, binding_itemToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
