package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class LayoutMeterPopupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meterNameTV;

  @NonNull
  public final TextView meterNumberTV;

  @NonNull
  public final LinearLayout valuesContainer;

  private LayoutMeterPopupBinding(@NonNull final LinearLayout rootView,
                                  @NonNull final TextView meterNameTV,
                                  @NonNull final TextView meterNumberTV,
                                  @NonNull final LinearLayout valuesContainer) {
    this.rootView = rootView;
    this.meterNameTV = meterNameTV;
    this.meterNumberTV = meterNumberTV;
    this.valuesContainer = valuesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.LayoutMeterPopupBinding} being inflated.
   */
  @NonNull
  public static LayoutMeterPopupBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeterPopupBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is the popup's root, not the parent.
    final View root = inflater.inflate(R.layout.layout_meter_popup, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view that is already inflated. Its root must be a LinearLayout holding all three ids,
   * or this throws.
   */
  @NonNull
  public static LayoutMeterPopupBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id still naming the failed lookup.
    // Lookups stop at the first miss, so only that view is reported even if later ones are also
    // missing.
    missingId: {
      id = R.id.meterNameTV;
      final TextView meterNameTV = rootView.findViewById(id);
      if (meterNameTV == null) {
        break missingId;
      }

      id = R.id.meterNumberTV;
      final TextView meterNumberTV = rootView.findViewById(id);
      if (meterNumberTV == null) {
        break missingId;
      }

      id = R.id.valuesContainer;
      final LinearLayout valuesContainer = rootView.findViewById(id);
      if (valuesContainer == null) {
        break missingId;
      }

      return new LayoutMeterPopupBinding((LinearLayout) rootView, meterNameTV, meterNumberTV,
          valuesContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
