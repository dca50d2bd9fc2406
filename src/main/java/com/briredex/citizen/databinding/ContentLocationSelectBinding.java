/*
 * Binds the content_location_select layout, whose root is a ConstraintLayout. bind resolves a
 * ListView and a Button below that root. The inflate overloads only create the view tree and
 * delegate to bind, so the lookups, checks and error reporting all live in bind.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ContentLocationSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView locationListView;

  @NonNull
  public final Button noLocationButton;

  private ContentLocationSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView locationListView, @NonNull Button noLocationButton) {
    this.rootView = rootView;
    this.locationListView = locationListView;
    this.noLocationButton = noLocationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLocationSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLocationSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; addView attaches it afterwards only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.content_location_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLocationSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // The list is checked before the button. When both are missing, the exception names
    // locationListView.
    missingId: {
      id = R.id.locationListView;
      ListView locationListView = rootView.findViewById(id);
      if (locationListView == null) {
        break missingId;
      }

      id = R.id.noLocationButton;
      Button noLocationButton = rootView.findViewById(id);
      if (noLocationButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind receives a root of
      // another type.
      return new ContentLocationSelectBinding((ConstraintLayout) rootView, locationListView,
          noLocationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
