/*
 * Binds the content_registration layout under a LinearLayout root: an inner container, an image,
 * and two views of the same card type. The two cards share the RegistrationCard class and are told
 * apart only by their ids. bind resolves all four in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.RegistrationCard;

public final class ContentRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RegistrationCard registrationCard;

  @NonNull
  public final RegistrationCard validationCard;

  private ContentRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerView, @NonNull AppCompatImageView image,
      @NonNull RegistrationCard registrationCard, @NonNull RegistrationCard validationCard) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.image = image;
    this.registrationCard = registrationCard;
    this.validationCard = validationCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; addView attaches it only for attachToParent true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.content_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegistrationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each id is stored before its check, so a break reports the first missing view. With both
    // cards absent, registrationCard is named.
    missingId: {
      id = R.id.containerView;
      LinearLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // This id and validationCard's id must point at different RegistrationCard views; the types
      // alone do not separate them.
      id = R.id.registrationCard;
      RegistrationCard registrationCard = rootView.findViewById(id);
      if (registrationCard == null) {
        break missingId;
      }

      id = R.id.validationCard;
      RegistrationCard validationCard = rootView.findViewById(id);
      if (validationCard == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other type raises ClassCastException.
      return new ContentRegistrationBinding((LinearLayout) rootView, containerView, image,
          registrationCard, validationCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
