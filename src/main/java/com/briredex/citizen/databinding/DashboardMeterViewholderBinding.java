/*
 * Gives typed access to the two TextViews, meterNameText and meterValuePerDayText, of the
 * dashboard_meter_viewholder layout, whose root is a LinearLayout. inflate builds the tree and
 * hands its root to bind. bind finds both views by id and throws naming the first missing one.
 */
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

public final class DashboardMeterViewholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meterNameText;

  @NonNull
  public final TextView meterValuePerDayText;

  private DashboardMeterViewholderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meterNameText, @NonNull TextView meterValuePerDayText) {
    this.rootView = rootView;
    this.meterNameText = meterNameText;
    this.meterValuePerDayText = meterValuePerDayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardMeterViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardMeterViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root's layout parameters for that parent
    // without adding it. A container that adds its own children, such as a RecyclerView, needs
    // exactly that.
    View root = inflater.inflate(R.layout.dashboard_meter_viewholder, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardMeterViewholderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // meterNameText is checked first, so when both views are absent the exception names
    // meterNameText.
    missingId: {
      id = R.id.meterNameText;
      TextView meterNameText = rootView.findViewById(id);
      if (meterNameText == null) {
        break missingId;
      }

      id = R.id.meterValuePerDayText;
      TextView meterValuePerDayText = rootView.findViewById(id);
      if (meterValuePerDayText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DashboardMeterViewholderBinding((LinearLayout) rootView, meterNameText,
          meterValuePerDayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
