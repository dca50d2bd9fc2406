/*
 * Binds the empty-list placeholder layout, an AppCompatImageView and a TextView under a
 * LinearLayout root, into one holder. Creation goes inflate, then bind, then the private
 * constructor, or straight to bind for an already inflated view. The holder keeps no state beyond
 * the three view references.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CompoundEmptyListPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView textView;

  private CompoundEmptyListPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundEmptyListPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating detached. With no parent, the root gets no layout params
    // from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundEmptyListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compound_empty_list_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundEmptyListPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a shared exit for both lookups. The return inside it is reached only
    // when the icon and the text view were both found.
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new CompoundEmptyListPlaceholderBinding((LinearLayout) rootView, iconView, textView);
    }
    // This line is reached only through a break, so id holds the ID of the first view not found.
    // getResourceName maps it back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
