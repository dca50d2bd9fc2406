/*
 * Wraps a profile row whose value is a SwitchCompat toggle, with a SquareImageView and a label,
 * exposing each as a final public field. Callers obtain it from inflate, which inflates the layout
 * and defers to bind, or from bind on an existing view. bind validates each required child before
 * calling the private constructor.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.SquareImageView;

public final class CompoundProfileSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final SwitchCompat valueSwitch;

  private CompoundProfileSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView iconView, @NonNull TextView textView,
      @NonNull SwitchCompat valueSwitch) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
    this.valueSwitch = valueSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundProfileSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundProfileSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root. The addView below
    // performs the attachment only when the caller asks for it.
    View root = inflater.inflate(R.layout.compound_profile_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundProfileSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, label, then switch. A null stops the block, and id records which lookup
    // failed.
    missingId: {
      id = R.id.iconView;
      SquareImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.valueSwitch;
      SwitchCompat valueSwitch = rootView.findViewById(id);
      if (valueSwitch == null) {
        break missingId;
      }

      return new CompoundProfileSwitchBinding((LinearLayout) rootView, iconView, textView,
          valueSwitch);
    }
    // A missing view surfaces as a NullPointerException whose message carries the resource name.
    // For example, a layout lacking valueSwitch is reported by that entry name rather than by the
    // raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
