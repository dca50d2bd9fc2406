/*
 * Binds a profile row that adjusts a number with a StepButton, plus a SquareImageView and a label,
 * to typed fields. bind resolves each child by ID under the given root and stops with a
 * NullPointerException naming the first missing one. Otherwise it wraps the three views with the
 * LinearLayout root. inflate only puts layout inflation in front of that path.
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
import com.briredex.citizen.components.SquareImageView;
import com.briredex.citizen.components.StepButton;

public final class CompoundProfileStepbuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView iconView;

  @NonNull
  public final StepButton stepButton;

  @NonNull
  public final TextView textView;

  private CompoundProfileStepbuttonBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView iconView, @NonNull StepButton stepButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.stepButton = stepButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundProfileStepbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundProfileStepbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compound_profile_stepbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundProfileStepbuttonBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and its descendants, so these views may sit at any depth. A
    // view found with the wrong class fails at assignment with ClassCastException.
    missingId: {
      id = R.id.iconView;
      SquareImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.stepButton;
      StepButton stepButton = rootView.findViewById(id);
      if (stepButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // This is reached only once all three lookups have returned non-null views.
      return new CompoundProfileStepbuttonBinding((LinearLayout) rootView, iconView, stepButton,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
