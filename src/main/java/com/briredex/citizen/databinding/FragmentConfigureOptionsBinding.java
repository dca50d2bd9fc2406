/*
 * Gives typed access to the views of the fragment_configure_options layout: a NestedScrollView
 * root holding two buttons and two cards. Both inflate overloads end in bind, and bind can also
 * take a view inflated elsewhere. bind resolves every child by id before it calls the private
 * constructor, so a returned instance never holds a null field.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class FragmentConfigureOptionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button automaticMeterButton;

  @NonNull
  public final Button manualMeterButton;

  @NonNull
  public final CardView qrCard;

  @NonNull
  public final CardView registrationCard;

  private FragmentConfigureOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull Button automaticMeterButton, @NonNull Button manualMeterButton,
      @NonNull CardView qrCard, @NonNull CardView registrationCard) {
    this.rootView = rootView;
    this.automaticMeterButton = automaticMeterButton;
    this.manualMeterButton = manualMeterButton;
    this.qrCard = qrCard;
    this.registrationCard = registrationCard;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the layout's own root rather than the parent. The
    // parent, if given, still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_configure_options, parent, false);
    // A true flag needs a non-null parent; otherwise addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.automaticMeterButton;
      Button automaticMeterButton = rootView.findViewById(id);
      if (automaticMeterButton == null) {
        break missingId;
      }

      id = R.id.manualMeterButton;
      Button manualMeterButton = rootView.findViewById(id);
      if (manualMeterButton == null) {
        break missingId;
      }

      id = R.id.qrCard;
      CardView qrCard = rootView.findViewById(id);
      if (qrCard == null) {
        break missingId;
      }

      id = R.id.registrationCard;
      CardView registrationCard = rootView.findViewById(id);
      if (registrationCard == null) {
        break missingId;
      }

      return new FragmentConfigureOptionsBinding((NestedScrollView) rootView, automaticMeterButton,
          manualMeterButton, qrCard, registrationCard);
    }
    // This point is reached only through a break, so id still holds the lookup that failed. For
    // example, a missing qrCard gives a message ending in the resource name of R.id.qrCard, in the
    // form package:id/qrCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
