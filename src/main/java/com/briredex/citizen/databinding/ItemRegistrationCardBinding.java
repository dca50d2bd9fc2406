/*
 * Gives typed access to the item_registration_card layout, whose root is a CardView holding a
 * title and subtitle, an edit text inside a TextInputLayout, a terms checkbox, a link text and a
 * submit button. Either inflate overload inflates the layout and passes it to bind, which can also
 * take a view inflated elsewhere. bind resolves the eight children by id and throws on the first
 * one absent, so a binding is created only when all of them exist.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.briredex.citizen.R;

public final class ItemRegistrationCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextInputLayout etWrapper;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView subtitle;

  /**
   * The field is camelCase while its layout id is terms_checkbox; the same goes for termsLink and
   * terms_link.
   */
  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final LinearLayout termsLL;

  @NonNull
  public final TextView termsLink;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already rejected null lookups.
   */
  private ItemRegistrationCardBinding(@NonNull CardView rootView, @NonNull EditText editText,
      @NonNull TextInputLayout etWrapper, @NonNull Button submitButton, @NonNull TextView subtitle,
      @NonNull CheckBox termsCheckbox, @NonNull LinearLayout termsLL, @NonNull TextView termsLink,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.editText = editText;
    this.etWrapper = etWrapper;
    this.submitButton = submitButton;
    this.subtitle = subtitle;
    this.termsCheckbox = termsCheckbox;
    this.termsLL = termsLL;
    this.termsLink = termsLink;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegistrationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the CardView as the result instead of the parent, which still supplies layout
    // params if present.
    View root = inflater.inflate(R.layout.item_registration_card, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.etWrapper;
      TextInputLayout etWrapper = rootView.findViewById(id);
      if (etWrapper == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The lookup uses the snake-case id, so when it fails the message names terms_checkbox, not
      // the field name.
      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = rootView.findViewById(id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.termsLL;
      LinearLayout termsLL = rootView.findViewById(id);
      if (termsLL == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = rootView.findViewById(id);
      if (termsLink == null) {
        break missingId;
      }

      // title is last in lookup order, so any other missing id is reported before a missing title.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a CardView; any other root type throws ClassCastException here.
      return new ItemRegistrationCardBinding((CardView) rootView, editText, etWrapper, submitButton,
          subtitle, termsCheckbox, termsLL, termsLink, title);
    }
    // id holds the lookup that failed. For example, missing terms_link gives a message ending in
    // id/terms_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
