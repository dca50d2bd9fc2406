/*
 * Holds the two-segment control layout: two LinearLayout segments and two TextViews paired with
 * them by name, all under a LinearLayout root. bind resolves segment1, its text, segment2 and its
 * text in that order, and throws on the first absent one. inflate only adds layout inflation in
 * front of bind. Callers then work with the four public fields, none of which can be null in a
 * constructed instance.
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

public final class CompoundSegmentedControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout segment1;

  @NonNull
  public final TextView segment1TextView;

  @NonNull
  public final LinearLayout segment2;

  @NonNull
  public final TextView segment2TextView;

  private CompoundSegmentedControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout segment1, @NonNull TextView segment1TextView,
      @NonNull LinearLayout segment2, @NonNull TextView segment2TextView) {
    this.rootView = rootView;
    this.segment1 = segment1;
    this.segment1TextView = segment1TextView;
    this.segment2 = segment2;
    this.segment2TextView = segment2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundSegmentedControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundSegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root's layout attributes are read against it.
    // Attachment happens afterwards, and only if requested.
    View root = inflater.inflate(R.layout.compound_segmented_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundSegmentedControlBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups share one exit. When several views are missing, only the earliest in this order
    // is named.
    missingId: {
      id = R.id.segment1;
      LinearLayout segment1 = rootView.findViewById(id);
      if (segment1 == null) {
        break missingId;
      }

      id = R.id.segment1TextView;
      TextView segment1TextView = rootView.findViewById(id);
      if (segment1TextView == null) {
        break missingId;
      }

      id = R.id.segment2;
      LinearLayout segment2 = rootView.findViewById(id);
      if (segment2 == null) {
        break missingId;
      }

      id = R.id.segment2TextView;
      TextView segment2TextView = rootView.findViewById(id);
      if (segment2TextView == null) {
        break missingId;
      }

      // Reaching this line means all four fields are non-null. The root cast needs a LinearLayout
      // at the top of the layout.
      return new CompoundSegmentedControlBinding((LinearLayout) rootView, segment1, segment1TextView,
          segment2, segment2TextView);
    }
    // getResourceName converts the failing int ID back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
