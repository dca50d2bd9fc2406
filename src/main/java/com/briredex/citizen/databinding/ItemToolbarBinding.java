package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class ItemToolbarBinding implements ViewBinding {

  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ItemToolbarBinding(@NonNull final AppBarLayout rootView, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.ItemToolbarBinding} being inflated.
   */
  @NonNull
  public static ItemToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is what bind expects; the parent still supplies layout params.
    final View root = inflater.inflate(R.layout.item_toolbar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolbarBinding bind(@NonNull final View rootView) {
    final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      // The resource name has the form "package:id/toolbar", so the message names the exact
      // missing id.
      final String missingId = rootView.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not an AppBarLayout.
    return new ItemToolbarBinding((AppBarLayout) rootView, toolbar);
  }
}
