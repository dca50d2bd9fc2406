/*
 * Gives typed access to a step-button layout made of a counter TextView and add and subtract
 * buttons, all resolved once from the root. inflate builds the layout and hands the root to bind.
 * bind checks each required child and constructs the holder. Callers then reach the views through
 * the public final fields, which cannot be reassigned.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ComponentStepButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView numberCounter;

  @NonNull
  public final Button subtractBtn;

  private ComponentStepButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button addBtn,
      @NonNull TextView numberCounter, @NonNull Button subtractBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.numberCounter = numberCounter;
    this.subtractBtn = subtractBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStepButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStepButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false here so the inflater returns the layout root itself rather
    // than the parent. The caller's flag is then honoured with addView.
    View root = inflater.inflate(R.layout.component_step_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStepButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run add, counter, subtract. The first missing view stops the chain, and only that ID
    // is reported even if later ones are missing too.
    missingId: {
      id = R.id.add_btn;
      Button addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.number_counter;
      TextView numberCounter = rootView.findViewById(id);
      if (numberCounter == null) {
        break missingId;
      }

      id = R.id.subtract_btn;
      Button subtractBtn = rootView.findViewById(id);
      if (subtractBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A different root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ComponentStepButtonBinding((RelativeLayout) rootView, addBtn, numberCounter,
          subtractBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
