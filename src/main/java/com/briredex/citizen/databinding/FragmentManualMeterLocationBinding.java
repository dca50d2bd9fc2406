/*
 * Gives typed access to the fragment_manual_meter_location layout: a NestedScrollView root with
 * two LinearLayouts, a card and two buttons. inflate builds the view tree and passes it to bind.
 * bind resolves all five children by id and throws on the first one missing, so a constructed
 * binding always has every field set.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class FragmentManualMeterLocationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout customerDataLL;

  @NonNull
  public final LinearLayout focusView;

  @NonNull
  public final CardView locationSelectionCard;

  /**
   * saveMeterButton shares its id with the manual meter config layout. findViewById looks only
   * inside the root passed to bind, so each binding holds the button of its own tree.
   */
  @NonNull
  public final Button saveMeterButton;

  @NonNull
  public final Button skipLocationButton;

  private FragmentManualMeterLocationBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout customerDataLL, @NonNull LinearLayout focusView,
      @NonNull CardView locationSelectionCard, @NonNull Button saveMeterButton,
      @NonNull Button skipLocationButton) {
    this.rootView = rootView;
    this.customerDataLL = customerDataLL;
    this.focusView = focusView;
    this.locationSelectionCard = locationSelectionCard;
    this.saveMeterButton = saveMeterButton;
    this.skipLocationButton = skipLocationButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualMeterLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualMeterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the result, and attaching happens afterward if
    // requested.
    View root = inflater.inflate(R.layout.fragment_manual_meter_location, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualMeterLocationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.customerDataLL;
      LinearLayout customerDataLL = rootView.findViewById(id);
      if (customerDataLL == null) {
        break missingId;
      }

      id = R.id.focusView;
      LinearLayout focusView = rootView.findViewById(id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.locationSelectionCard;
      CardView locationSelectionCard = rootView.findViewById(id);
      if (locationSelectionCard == null) {
        break missingId;
      }

      id = R.id.saveMeterButton;
      Button saveMeterButton = rootView.findViewById(id);
      if (saveMeterButton == null) {
        break missingId;
      }

      id = R.id.skipLocationButton;
      Button skipLocationButton = rootView.findViewById(id);
      if (skipLocationButton == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentManualMeterLocationBinding((NestedScrollView) rootView, customerDataLL,
          focusView, locationSelectionCard, saveMeterButton, skipLocationButton);
    }
    // For example, a layout without skipLocationButton reaches here with id equal to
    // R.id.skipLocationButton, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
