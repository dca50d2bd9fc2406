/*
 * Binds the card_space layout, a CardView root with an alert icon, edit and delete buttons, a name
 * text view, and a RecyclerView of meters with two text views beside it in a RelativeLayout.
 * Callers get an instance from inflate, which creates the tree, or from bind, which wraps an
 * existing one. bind finds all eight children by id before constructing the binding. If any lookup
 * fails, it throws with that id's resource name. The binding only holds references: the
 * RecyclerView gets no adapter or layout manager here.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CardSpaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView alertIcon;

  @NonNull
  public final Button deleteSpaceButton;

  @NonNull
  public final Button editSpaceButton;

  /**
   * Found by bind but not configured; an adapter must be set elsewhere before it shows any rows.
   */
  @NonNull
  public final RecyclerView meterList;

  @NonNull
  public final RelativeLayout metersRelativeLayout;

  @NonNull
  public final TextView metersTextview;

  @NonNull
  public final TextView noMetersTextview;

  @NonNull
  public final TextView spaceNameTextView;

  /**
   * Private, called only by bind after all eight lookups have returned non-null views.
   */
  private CardSpaceBinding(@NonNull CardView rootView, @NonNull AppCompatImageView alertIcon,
      @NonNull Button deleteSpaceButton, @NonNull Button editSpaceButton,
      @NonNull RecyclerView meterList, @NonNull RelativeLayout metersRelativeLayout,
      @NonNull TextView metersTextview, @NonNull TextView noMetersTextview,
      @NonNull TextView spaceNameTextView) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.deleteSpaceButton = deleteSpaceButton;
    this.editSpaceButton = editSpaceButton;
    this.meterList = meterList;
    this.metersRelativeLayout = metersRelativeLayout;
    this.metersTextview = metersTextview;
    this.noMetersTextview = noMetersTextview;
    this.spaceNameTextView = spaceNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no container-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, because an attaching inflate returns the parent and
    // bind needs the root.
    View root = inflater.inflate(R.layout.card_space, parent, false);
    // parent must be non-null when attachToParent is true; addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSpaceBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the first absent view. For
    // example, if meterList is missing, the id is R.id.meterList, and metersRelativeLayout and the
    // later lookups are skipped.
    missingId: {
      id = R.id.alertIcon;
      AppCompatImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.deleteSpaceButton;
      Button deleteSpaceButton = rootView.findViewById(id);
      if (deleteSpaceButton == null) {
        break missingId;
      }

      id = R.id.editSpaceButton;
      Button editSpaceButton = rootView.findViewById(id);
      if (editSpaceButton == null) {
        break missingId;
      }

      id = R.id.meterList;
      RecyclerView meterList = rootView.findViewById(id);
      if (meterList == null) {
        break missingId;
      }

      id = R.id.metersRelativeLayout;
      RelativeLayout metersRelativeLayout = rootView.findViewById(id);
      if (metersRelativeLayout == null) {
        break missingId;
      }

      // This id and the next are snake_case in the layout but are held in camelCase fields;
      // renaming them in the layout changes these R.id constants.
      id = R.id.meters_textview;
      TextView metersTextview = rootView.findViewById(id);
      if (metersTextview == null) {
        break missingId;
      }

      id = R.id.no_meters_textview;
      TextView noMetersTextview = rootView.findViewById(id);
      if (noMetersTextview == null) {
        break missingId;
      }

      id = R.id.spaceNameTextView;
      TextView spaceNameTextView = rootView.findViewById(id);
      if (spaceNameTextView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be this layout's CardView root; any other
      // type throws ClassCastException.
      return new CardSpaceBinding((CardView) rootView, alertIcon, deleteSpaceButton, editSpaceButton,
          meterList, metersRelativeLayout, metersTextview, noMetersTextview, spaceNameTextView);
    }
    // getResourceName converts the int id to its package:type/entry name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
