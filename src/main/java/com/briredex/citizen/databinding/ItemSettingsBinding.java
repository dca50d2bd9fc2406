/*
 * Gives typed access to the item_settings layout: a LinearLayout root with two LinearLayouts, two
 * text views for a description and a detail, an icon image and a title. inflate builds the tree
 * and hands it to bind, which is also usable on a view inflated elsewhere. bind resolves all six
 * children by id and throws on the first absent one, so every public field of a returned binding
 * is set.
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

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested LinearLayouts are bound separately from their text views; nothing here checks that
   * descriptionTextView sits inside descriptionLL.
   */
  @NonNull
  public final LinearLayout buttonLL;

  @NonNull
  public final LinearLayout descriptionLL;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private ItemSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonLL,
      @NonNull LinearLayout descriptionLL, @NonNull TextView descriptionTextView,
      @NonNull TextView detail, @NonNull AppCompatImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonLL = buttonLL;
    this.descriptionLL = descriptionLL;
    this.descriptionTextView = descriptionTextView;
    this.detail = detail;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the LinearLayout root itself instead of the parent; attachment is handled
    // below.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with icon and title both missing only icon is
      // named.
      id = R.id.buttonLL;
      LinearLayout buttonLL = rootView.findViewById(id);
      if (buttonLL == null) {
        break missingId;
      }

      id = R.id.descriptionLL;
      LinearLayout descriptionLL = rootView.findViewById(id);
      if (descriptionLL == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The title id is the same one the registration card uses. findViewById looks only inside
      // this root, so the two bindings never share the view.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSettingsBinding((LinearLayout) rootView, buttonLL, descriptionLL,
          descriptionTextView, detail, icon, title);
    }
    // For example, a missing detail leaves id at R.id.detail, and the message ends in id/detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
