package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

import io.anyline.view.ScanView;

/**
 * The class that contains the visual representation of a view as well as the method to access the items in the visual hierarchy.
 */
public final class WaterMeterReaderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScanView scanView;

  private WaterMeterReaderBinding(@NonNull final FrameLayout rootView,
                                  @NonNull final ScanView scanView) {
    this.rootView = rootView;
    this.scanView = scanView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.WaterMeterReaderBinding} being inflated.
   */
  @NonNull
  public static WaterMeterReaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaterMeterReaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root, not the parent.
    final View root = inflater.inflate(R.layout.water_meter_reader, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout containing a ScanView with id scan_view.
   */
  @NonNull
  public static WaterMeterReaderBinding bind(@NonNull final View rootView) {
    // The id is recorded first so a missing view can be reported by name.
    int id;
    missingId: {
      // The id is scan_view while the field is scanView. The message from getResourceName uses the
      // id form.
      id = R.id.scan_view;
      final ScanView scanView = rootView.findViewById(id);
      if (scanView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new WaterMeterReaderBinding((FrameLayout) rootView, scanView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
