/*
 * Caches the seventeen child views of the card_meter layout under a CardView root. These are the
 * buttons for adding and showing readings and for editing and deleting the meter, an alert icon,
 * text views for the meter's details, and the LinearLayout and CardView containers around them.
 * Callers obtain an instance through inflate, which creates the views, or bind, which wraps an
 * existing tree. Either way, bind finds each child by id and constructs the binding only when all
 * seventeen are present; otherwise it throws naming the first absent id. The fields are final and
 * set once, so a binding always points at the tree it was built from.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CardMeterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button addReadingButton;

  @NonNull
  public final AppCompatImageView alertIcon;

  @NonNull
  public final LinearLayout consumptionLL;

  @NonNull
  public final Button deleteMeterButton;

  @NonNull
  public final Button editMeterButton;

  @NonNull
  public final TextView linkTV;

  @NonNull
  public final LinearLayout mainLL;

  @NonNull
  public final TextView meterConsumptionTextView;

  @NonNull
  public final TextView meterLastReadingTextView;

  @NonNull
  public final TextView meterNameTextView;

  @NonNull
  public final TextView meterNumberTextView;

  @NonNull
  public final TextView meterOrganisationTV;

  /**
   * Typed as a CardView, unlike the LinearLayout containers. The matching lookup in bind uses the
   * same type, so a change to this element in the layout needs a change in both places.
   */
  @NonNull
  public final CardView noOrganizationLL;

  @NonNull
  public final TextView servicePinTextView;

  @NonNull
  public final Button showReadingButton;

  @NonNull
  public final LinearLayout successorLL;

  @NonNull
  public final TextView successorTV;

  /**
   * Private, reached only from bind after all seventeen lookups have succeeded; the argument order
   * must match the field order used in bind's return.
   */
  private CardMeterBinding(@NonNull CardView rootView, @NonNull Button addReadingButton,
      @NonNull AppCompatImageView alertIcon, @NonNull LinearLayout consumptionLL,
      @NonNull Button deleteMeterButton, @NonNull Button editMeterButton, @NonNull TextView linkTV,
      @NonNull LinearLayout mainLL, @NonNull TextView meterConsumptionTextView,
      @NonNull TextView meterLastReadingTextView, @NonNull TextView meterNameTextView,
      @NonNull TextView meterNumberTextView, @NonNull TextView meterOrganisationTV,
      @NonNull CardView noOrganizationLL, @NonNull TextView servicePinTextView,
      @NonNull Button showReadingButton, @NonNull LinearLayout successorLL,
      @NonNull TextView successorTV) {
    this.rootView = rootView;
    this.addReadingButton = addReadingButton;
    this.alertIcon = alertIcon;
    this.consumptionLL = consumptionLL;
    this.deleteMeterButton = deleteMeterButton;
    this.editMeterButton = editMeterButton;
    this.linkTV = linkTV;
    this.mainLL = mainLL;
    this.meterConsumptionTextView = meterConsumptionTextView;
    this.meterLastReadingTextView = meterLastReadingTextView;
    this.meterNameTextView = meterNameTextView;
    this.meterNumberTextView = meterNumberTextView;
    this.meterOrganisationTV = meterOrganisationTV;
    this.noOrganizationLL = noOrganizationLL;
    this.servicePinTextView = servicePinTextView;
    this.showReadingButton = showReadingButton;
    this.successorLL = successorLL;
    this.successorTV = successorTV;
  }

  /**
   * Returns the field itself, the CardView root that every child lookup was made under.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no container-derived layout
    // params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. With attach set to true, LayoutInflater
    // returns the parent instead of the inflated root. Passing parent with false still gives the
    // root layout params that suit that parent.
    View root = inflater.inflate(R.layout.card_meter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMeterBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // id always holds the id of the lookup in progress, so breaking out of this block leaves it on
    // the view that was not found, and the code after the block turns it into the error text.
    missingId: {
      // The lookups run in alphabetical order of field name, and that order decides what is
      // reported when several views are absent. For example, if both alertIcon and successorTV are
      // missing, only alertIcon is named, because the search stops at the first null.
      id = R.id.addReadingButton;
      Button addReadingButton = rootView.findViewById(id);
      if (addReadingButton == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      AppCompatImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.consumptionLL;
      LinearLayout consumptionLL = rootView.findViewById(id);
      if (consumptionLL == null) {
        break missingId;
      }

      id = R.id.deleteMeterButton;
      Button deleteMeterButton = rootView.findViewById(id);
      if (deleteMeterButton == null) {
        break missingId;
      }

      id = R.id.editMeterButton;
      Button editMeterButton = rootView.findViewById(id);
      if (editMeterButton == null) {
        break missingId;
      }

      id = R.id.linkTV;
      TextView linkTV = rootView.findViewById(id);
      if (linkTV == null) {
        break missingId;
      }

      id = R.id.mainLL;
      LinearLayout mainLL = rootView.findViewById(id);
      if (mainLL == null) {
        break missingId;
      }

      id = R.id.meterConsumptionTextView;
      TextView meterConsumptionTextView = rootView.findViewById(id);
      if (meterConsumptionTextView == null) {
        break missingId;
      }

      id = R.id.meterLastReadingTextView;
      TextView meterLastReadingTextView = rootView.findViewById(id);
      if (meterLastReadingTextView == null) {
        break missingId;
      }

      id = R.id.meterNameTextView;
      TextView meterNameTextView = rootView.findViewById(id);
      if (meterNameTextView == null) {
        break missingId;
      }

      id = R.id.meterNumberTextView;
      TextView meterNumberTextView = rootView.findViewById(id);
      if (meterNumberTextView == null) {
        break missingId;
      }

      id = R.id.meterOrganisationTV;
      TextView meterOrganisationTV = rootView.findViewById(id);
      if (meterOrganisationTV == null) {
        break missingId;
      }

      // findViewById's generic result is cast to CardView on assignment. If this id sits on an
      // element of another class, the result is a ClassCastException rather than the missing-view
      // message.
      id = R.id.noOrganizationLL;
      CardView noOrganizationLL = rootView.findViewById(id);
      if (noOrganizationLL == null) {
        break missingId;
      }

      id = R.id.servicePinTextView;
      TextView servicePinTextView = rootView.findViewById(id);
      if (servicePinTextView == null) {
        break missingId;
      }

      id = R.id.showReadingButton;
      Button showReadingButton = rootView.findViewById(id);
      if (showReadingButton == null) {
        break missingId;
      }

      id = R.id.successorLL;
      LinearLayout successorLL = rootView.findViewById(id);
      if (successorLL == null) {
        break missingId;
      }

      id = R.id.successorTV;
      TextView successorTV = rootView.findViewById(id);
      if (successorTV == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the CardView root of this layout itself,
      // not one of its children.
      return new CardMeterBinding((CardView) rootView, addReadingButton, alertIcon, consumptionLL,
          deleteMeterButton, editMeterButton, linkTV, mainLL, meterConsumptionTextView,
          meterLastReadingTextView, meterNameTextView, meterNumberTextView, meterOrganisationTV,
          noOrganizationLL, servicePinTextView, showReadingButton, successorLL, successorTV);
    }
    // getResourceName gives the readable package:type/entry name of the failing id, for example
    // the entry for successorTV when that is the only view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
