/*
 * Holds the views of a profile row that edits a value as text: a SquareImageView, a label TextView
 * and an EditText. bind checks that all three exist in the inflated tree before construction.
 * Because the constructor is private and only bind calls it, each public field is non-null once an
 * instance exists. inflate is a convenience that inflates the layout first.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.SquareImageView;

public final class CompoundProfileEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText valueEditText;

  private CompoundProfileEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView iconView, @NonNull TextView textView,
      @NonNull EditText valueEditText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
    this.valueEditText = valueEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundProfileEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundProfileEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the returned View equal to
    // the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.compound_profile_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundProfileEdittextBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block, which throws. The return inside is
    // reached only when all three views were found.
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

      id = R.id.valueEditText;
      EditText valueEditText = rootView.findViewById(id);
      if (valueEditText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Any other root type throws ClassCastException rather
      // than the missing-view error.
      return new CompoundProfileEdittextBinding((LinearLayout) rootView, iconView, textView,
          valueEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
