/*
 * Binds the content_menu layout, which is inflated directly into a parent supplied by the caller.
 * Unlike the other bindings, the parent itself becomes the binding root, and the navigation view
 * is looked up below it.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.briredex.citizen.R;

public final class ContentMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NavigationView menu;

  private ContentMenuBinding(@NonNull View rootView, @NonNull NavigationView menu) {
    this.rootView = rootView;
    this.menu = menu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This makes a null parent fail at once with the message "parent", before any inflation takes
    // place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent with no attach flag makes the inflater attach the layout to it. bind can
    // therefore search from the parent and find the menu among its descendants.
    inflater.inflate(R.layout.content_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static ContentMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.menu;
      NavigationView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      // No cast is needed because the root is stored as a plain View; here it is the parent, not
      // the inflated layout.
      return new ContentMenuBinding(rootView, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
