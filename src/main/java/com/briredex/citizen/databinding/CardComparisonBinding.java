/*
 * Holds ready references to the six child views of the card_comparison layout: a GaugeView, two
 * text views and three KeyValueComponent rows, all inside a CardView root. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up every child by id and calls the
 * private constructor only once all of them are found, so every instance carries non-null views. A
 * layout that lacks any of the six ids makes bind throw instead of returning a partial binding.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.GaugeView;
import com.briredex.citizen.components.KeyValueComponent;

public final class CardComparisonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GaugeView gauge;

  @NonNull
  public final TextView spaceGroupTextView;

  @NonNull
  public final TextView spaceNameTextView;

  @NonNull
  public final KeyValueComponent thresholdKVView;

  @NonNull
  public final KeyValueComponent valueKVView;

  @NonNull
  public final KeyValueComponent valuePersonKVView;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private CardComparisonBinding(@NonNull CardView rootView, @NonNull GaugeView gauge,
      @NonNull TextView spaceGroupTextView, @NonNull TextView spaceNameTextView,
      @NonNull KeyValueComponent thresholdKVView, @NonNull KeyValueComponent valueKVView,
      @NonNull KeyValueComponent valuePersonKVView) {
    this.rootView = rootView;
    this.gauge = gauge;
    this.spaceGroupTextView = spaceGroupTextView;
    this.spaceNameTextView = spaceNameTextView;
    this.thresholdKVView = thresholdKVView;
    this.valueKVView = valueKVView;
    this.valuePersonKVView = valuePersonKVView;
  }

  /**
   * Returns the same root object that inflate produced or that was passed to bind. It is not a
   * copy, so changes made to it show on the card itself.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params taken from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here because, with attach set to true, LayoutInflater returns the
    // parent instead of the inflated root, and bind needs the root. Passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.card_comparison, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardComparisonBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // Each step sets id before it searches, so a break leaves id on the first view that was not
    // found. For example, if gauge is found but spaceGroupTextView is absent, id ends as
    // R.id.spaceGroupTextView and the four lookups after it never run.
    missingId: {
      id = R.id.gauge;
      GaugeView gauge = rootView.findViewById(id);
      if (gauge == null) {
        break missingId;
      }

      id = R.id.spaceGroupTextView;
      TextView spaceGroupTextView = rootView.findViewById(id);
      if (spaceGroupTextView == null) {
        break missingId;
      }

      id = R.id.spaceNameTextView;
      TextView spaceNameTextView = rootView.findViewById(id);
      if (spaceNameTextView == null) {
        break missingId;
      }

      id = R.id.thresholdKVView;
      KeyValueComponent thresholdKVView = rootView.findViewById(id);
      if (thresholdKVView == null) {
        break missingId;
      }

      id = R.id.valueKVView;
      KeyValueComponent valueKVView = rootView.findViewById(id);
      if (valueKVView == null) {
        break missingId;
      }

      id = R.id.valuePersonKVView;
      KeyValueComponent valuePersonKVView = rootView.findViewById(id);
      if (valuePersonKVView == null) {
        break missingId;
      }

      // The cast assumes the passed view is the layout's CardView root; a view of any other type
      // fails here with ClassCastException.
      return new CardComparisonBinding((CardView) rootView, gauge, spaceGroupTextView,
          spaceNameTextView, thresholdKVView, valueKVView, valuePersonKVView);
    }
    // getResourceName turns the int id into its readable package:type/entry form, so the message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
