/*
 * Gives typed access to the gauge_compound_view layout: a CoordinatorLayout root holding two
 * AppCompatImageViews, arrowImage and gaugeImage. inflate builds the tree and passes it to bind.
 * bind finds both images and then calls the private constructor, throwing instead if either id is
 * absent.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class GaugeCompoundViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final AppCompatImageView gaugeImage;

  private GaugeCompoundViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull AppCompatImageView gaugeImage) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.gaugeImage = gaugeImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GaugeCompoundViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GaugeCompoundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the CoordinatorLayout itself the result; attaching follows below when asked.
    View root = inflater.inflate(R.layout.gauge_compound_view, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GaugeCompoundViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.arrowImage;
      AppCompatImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.gaugeImage;
      AppCompatImageView gaugeImage = rootView.findViewById(id);
      if (gaugeImage == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException, even when
      // both image ids are found.
      return new GaugeCompoundViewBinding((CoordinatorLayout) rootView, arrowImage, gaugeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
