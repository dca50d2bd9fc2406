/*
 * Binds the dialog_accept_terms layout, a LinearLayout root holding a CheckBox and a TextView.
 * inflate creates the tree and passes its root to bind. bind finds both views by id and builds the
 * binding, or throws naming the first id it could not find.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class DialogAcceptTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsLink;

  private DialogAcceptTermsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox termsCheckbox, @NonNull TextView termsLink) {
    this.rootView = rootView;
    this.termsCheckbox = termsCheckbox;
    this.termsLink = termsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcceptTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root for bind to cast. When
    // attachToParent is true, the root is added below instead, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_accept_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The layout ids use snake case, terms_checkbox and terms_link, while the fields use the
      // camel-case forms termsCheckbox and termsLink.
      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = rootView.findViewById(id);
      if (termsCheckbox == null) {
        break missingId;
      }

      // Reached only if the checkbox was found, so when both views are absent the exception names
      // terms_checkbox.
      id = R.id.terms_link;
      TextView termsLink = rootView.findViewById(id);
      if (termsLink == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new DialogAcceptTermsBinding((LinearLayout) rootView, termsCheckbox, termsLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
