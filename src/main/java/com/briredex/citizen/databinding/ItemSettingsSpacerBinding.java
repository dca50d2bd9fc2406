/*
 * Wraps the item_settings_spacer layout, whose LinearLayout root has no child views bound by id,
 * so bind only checks and casts the root.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ItemSettingsSpacerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSettingsSpacerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_settings_spacer, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsSpacerBinding bind(@NonNull View rootView) {
    // Casting null never fails in Java, so without this check a null root would slip through and
    // be stored. The check throws NullPointerException with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-LinearLayout root throws ClassCastException here.
    return new ItemSettingsSpacerBinding((LinearLayout) rootView);
  }
}
