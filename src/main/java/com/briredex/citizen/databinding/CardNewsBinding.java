/*
 * Binds the card_news layout, a CardView root holding title, subtitle and detail text views and a
 * RoundedImageView. inflate creates the view tree and passes its root to bind. bind resolves the
 * four children by id and builds the binding only when all of them exist; otherwise it throws with
 * the name of the first missing id.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.briredex.citizen.R;

public final class CardNewsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView detailTextView;

  /**
   * Declared as RoundedImageView rather than a plain ImageView. The layout element must be that
   * class, or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private CardNewsBinding(@NonNull CardView rootView, @NonNull TextView detailTextView,
      @NonNull RoundedImageView imageView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed because attaching through the inflater would return the parent instead of
    // the root that bind needs. parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.card_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardNewsBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // A break leaves id on the view that was not found. For example, if imageView is absent, id is
    // R.id.imageView, and subtitleTextView and titleTextView are never looked up.
    missingId: {
      id = R.id.detailTextView;
      TextView detailTextView = rootView.findViewById(id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      RoundedImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null; the cast requires the root passed in
      // to be the CardView itself.
      return new CardNewsBinding((CardView) rootView, detailTextView, imageView, subtitleTextView,
          titleTextView);
    }
    // The readable package:type/entry name replaces the raw int, so the exception names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
