/*
 * Gives typed access to the email-change layout, whose root is a CoordinatorLayout. It exposes a
 * container, a scroll view, a toolbar binding and two RegistrationCard views. inflate inflates the
 * layout and passes the root to bind. bind resolves all five children by id in a fixed order and
 * throws, naming the first one that is missing.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.RegistrationCard;

public final class ActivityEmailChangeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final RegistrationCard registrationCard;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Same type as registrationCard; the two are told apart only by their ids, R.id.registrationCard
   * and R.id.validationCard.
   */
  @NonNull
  public final RegistrationCard validationCard;

  private ActivityEmailChangeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout containerView, @NonNull ItemToolbarBinding itemToolbar,
      @NonNull RegistrationCard registrationCard, @NonNull ScrollView scrollView,
      @NonNull RegistrationCard validationCard) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.itemToolbar = itemToolbar;
    this.registrationCard = registrationCard;
    this.scrollView = scrollView;
    this.validationCard = validationCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.containerView;
      // findViewById is generic, so the result is assigned straight to LinearLayout. If a view
      // with this id has a different type, ClassCastException is thrown here instead of the view
      // counting as missing.
      LinearLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      // Only the toolbar is wrapped in its own binding. The other four fields hold the views
      // themselves.
      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.registrationCard;
      RegistrationCard registrationCard = rootView.findViewById(id);
      if (registrationCard == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The lookup order is containerView, itemToolbar, registrationCard, scrollView,
      // validationCard. If both cards are absent, the message names registrationCard.
      id = R.id.validationCard;
      RegistrationCard validationCard = rootView.findViewById(id);
      if (validationCard == null) {
        break missingId;
      }

      return new ActivityEmailChangeBinding((CoordinatorLayout) rootView, containerView,
          binding_itemToolbar, registrationCard, scrollView, validationCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
