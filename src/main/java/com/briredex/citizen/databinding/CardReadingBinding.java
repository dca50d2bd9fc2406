/*
 * Binds the card_reading layout, whose root is a LinearLayout rather than a card. The root holds
 * two CardViews (the main card and a tag card), text views for date, value, consumption and tag,
 * an error icon, and edit and delete buttons in an action row. inflate creates the tree and hands
 * its root to bind. bind checks all ten children by id before the private constructor runs. Code
 * that treats this binding like the CardView-rooted card bindings must use cardView, not
 * getRoot(), to reach the card itself.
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

public final class CardReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionButtonLL;

  /**
   * A child card inside the LinearLayout root, separate from getRoot(). Changes meant for the card
   * surface go through this field.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView currConsumption;

  @NonNull
  public final Button deleteReadingButton;

  @NonNull
  public final Button editReadingButton;

  @NonNull
  public final AppCompatImageView errorIV;

  @NonNull
  public final TextView readingDate;

  /**
   * A second, smaller CardView that is distinct from cardView, with readingTagTV as its text.
   */
  @NonNull
  public final CardView readingTagCard;

  @NonNull
  public final TextView readingTagTV;

  @NonNull
  public final TextView readingValueTextView;

  /**
   * Private, called only from bind once all ten views have been found non-null.
   */
  private CardReadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionButtonLL,
      @NonNull CardView cardView, @NonNull TextView currConsumption,
      @NonNull Button deleteReadingButton, @NonNull Button editReadingButton,
      @NonNull AppCompatImageView errorIV, @NonNull TextView readingDate,
      @NonNull CardView readingTagCard, @NonNull TextView readingTagTV,
      @NonNull TextView readingValueTextView) {
    this.rootView = rootView;
    this.actionButtonLL = actionButtonLL;
    this.cardView = cardView;
    this.currConsumption = currConsumption;
    this.deleteReadingButton = deleteReadingButton;
    this.editReadingButton = editReadingButton;
    this.errorIV = errorIV;
    this.readingDate = readingDate;
    this.readingTagCard = readingTagCard;
    this.readingTagTV = readingTagTV;
    this.readingValueTextView = readingValueTextView;
  }

  /**
   * The return type is LinearLayout, matching the root cast in bind; callers cannot assume a
   * CardView root here as they can with the other card bindings.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, because inflating with attach
    // set to true returns the parent, not the root that bind needs.
    View root = inflater.inflate(R.layout.card_reading, parent, false);
    // parent must be non-null here; nothing guards the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReadingBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // id is updated before each lookup, so a break leaves the first absent view's id for the
    // message. For example, if errorIV is missing, the id is R.id.errorIV, and readingDate and the
    // three lookups after it are skipped.
    missingId: {
      id = R.id.actionButtonLL;
      LinearLayout actionButtonLL = rootView.findViewById(id);
      if (actionButtonLL == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.currConsumption;
      TextView currConsumption = rootView.findViewById(id);
      if (currConsumption == null) {
        break missingId;
      }

      id = R.id.deleteReadingButton;
      Button deleteReadingButton = rootView.findViewById(id);
      if (deleteReadingButton == null) {
        break missingId;
      }

      id = R.id.editReadingButton;
      Button editReadingButton = rootView.findViewById(id);
      if (editReadingButton == null) {
        break missingId;
      }

      id = R.id.errorIV;
      AppCompatImageView errorIV = rootView.findViewById(id);
      if (errorIV == null) {
        break missingId;
      }

      id = R.id.readingDate;
      TextView readingDate = rootView.findViewById(id);
      if (readingDate == null) {
        break missingId;
      }

      id = R.id.readingTagCard;
      CardView readingTagCard = rootView.findViewById(id);
      if (readingTagCard == null) {
        break missingId;
      }

      id = R.id.readingTagTV;
      TextView readingTagTV = rootView.findViewById(id);
      if (readingTagTV == null) {
        break missingId;
      }

      id = R.id.readingValueTextView;
      TextView readingValueTextView = rootView.findViewById(id);
      if (readingValueTextView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be the LinearLayout root of this layout;
      // passing the inner cardView would throw ClassCastException.
      return new CardReadingBinding((LinearLayout) rootView, actionButtonLL, cardView,
          currConsumption, deleteReadingButton, editReadingButton, errorIV, readingDate,
          readingTagCard, readingTagTV, readingValueTextView);
    }
    // getResourceName maps the int id to its readable package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
