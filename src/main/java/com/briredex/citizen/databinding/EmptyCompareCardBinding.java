/*
 * Gives typed access to the empty_compare_card layout: a CardView root holding a description
 * TextView, a title TextView and a LinearLayout. inflate creates the tree and hands its root to
 * bind. bind requires all three views by id and throws, naming the first missing id, when any is
 * absent.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class EmptyCompareCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final LinearLayout contentView;

  private EmptyCompareCardBinding(@NonNull CardView rootView, @NonNull TextView cardDescription,
      @NonNull TextView cardTitle, @NonNull LinearLayout contentView) {
    this.rootView = rootView;
    this.cardDescription = cardDescription;
    this.cardTitle = cardTitle;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyCompareCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyCompareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the CardView root itself. With true it
    // would return the parent, and the CardView cast in bind would fail.
    View root = inflater.inflate(R.layout.empty_compare_card, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyCompareCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so with cardTitle and contentView both absent the message names
    // cardTitle.
    missingId: {
      id = R.id.cardDescription;
      TextView cardDescription = rootView.findViewById(id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed to bind is not a CardView.
      return new EmptyCompareCardBinding((CardView) rootView, cardDescription, cardTitle,
          contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
