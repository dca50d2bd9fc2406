/*
 * Collects the views of a profile row whose value is picked with a SegmentedControl, alongside a
 * SquareImageView and a label. inflate creates the layout and passes its root to bind. bind looks
 * up the icon, the control and the label in that order and throws on the first absent one.
 * Otherwise it builds the holder, whose getRoot returns the LinearLayout root.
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
import com.briredex.citizen.components.SegmentedControl;
import com.briredex.citizen.components.SquareImageView;

public final class CompoundProfileSegmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView iconView;

  @NonNull
  public final SegmentedControl segmentedControl;

  @NonNull
  public final TextView textView;

  private CompoundProfileSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView iconView, @NonNull SegmentedControl segmentedControl,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.segmentedControl = segmentedControl;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundProfileSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundProfileSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.compound_profile_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundProfileSegmentBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which ID the exception names when several views are
    // missing: iconView first, then segmentedControl, then textView.
    missingId: {
      id = R.id.iconView;
      SquareImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.segmentedControl;
      SegmentedControl segmentedControl = rootView.findViewById(id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new CompoundProfileSegmentBinding((LinearLayout) rootView, iconView, segmentedControl,
          textView);
    }
    // id still holds the last lookup attempted, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
