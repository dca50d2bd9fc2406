/*
 * Binds the card_reading_task layout: a CardView root with a LinearLayout content area, an icon,
 * and title, description and meter-info text views. Callers inflate a new tree or bind an existing
 * one. Either way, bind must find all five children by id before it constructs the binding. If any
 * is absent, it throws with that view's resource name instead of returning an instance with null
 * fields.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CardReadingTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView readingCardDescription;

  @NonNull
  public final TextView readingCardMeterInfo;

  @NonNull
  public final TextView readingCardTitle;

  /**
   * Private, so bind is the only way in, and bind passes only checked, non-null views.
   */
  private CardReadingTaskBinding(@NonNull CardView rootView, @NonNull LinearLayout contentView,
      @NonNull AppCompatImageView icon, @NonNull TextView readingCardDescription,
      @NonNull TextView readingCardMeterInfo, @NonNull TextView readingCardTitle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.icon = icon;
    this.readingCardDescription = readingCardDescription;
    this.readingCardMeterInfo = readingCardMeterInfo;
    this.readingCardTitle = readingCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardReadingTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReadingTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the root itself. The parent, if given,
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.card_reading_task, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReadingTaskBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // Stepping id before each search means a break leaves it on the first view not found. For
    // example, if icon is absent, the id is R.id.icon and the three text lookups never run.
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The resource ids here are snake_case while the fields are camelCase. Renaming the id in
      // the layout changes the R.id constant this line refers to, not the field name.
      id = R.id.reading_card_description;
      TextView readingCardDescription = rootView.findViewById(id);
      if (readingCardDescription == null) {
        break missingId;
      }

      id = R.id.reading_card_meter_info;
      TextView readingCardMeterInfo = rootView.findViewById(id);
      if (readingCardMeterInfo == null) {
        break missingId;
      }

      id = R.id.reading_card_title;
      TextView readingCardTitle = rootView.findViewById(id);
      if (readingCardTitle == null) {
        break missingId;
      }

      // The cast requires the view passed in to be the CardView root of this layout.
      return new CardReadingTaskBinding((CardView) rootView, contentView, icon,
          readingCardDescription, readingCardMeterInfo, readingCardTitle);
    }
    // The resource name gives package:type/entry, so the message names the absent view rather than
    // a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
