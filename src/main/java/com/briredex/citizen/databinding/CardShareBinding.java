/*
 * Binds the card_share layout, a CardView root holding one text view and a share button. inflate
 * builds the tree and passes its root to bind. bind looks up both children by id and throws with
 * the first missing id's name instead of returning an incomplete binding.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CardShareBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The field shares its name with its type. In a type position, TextView still means the widget
   * class; as an expression inside this class, it means this field.
   */
  @NonNull
  public final TextView TextView;

  @NonNull
  public final Button shareButton;

  private CardShareBinding(@NonNull CardView rootView, @NonNull TextView TextView,
      @NonNull Button shareButton) {
    this.rootView = rootView;
    this.TextView = TextView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the root instead of the parent; the manual addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.card_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardShareBinding bind(@NonNull View rootView) {
    // id keeps the first missing view for the error message.
    int id;
    missingId: {
      // Inside bind, the local variable TextView hides the field of the same name, so the null
      // check tests the lookup result.
      id = R.id.TextView;
      TextView TextView = rootView.findViewById(id);
      if (TextView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast requires the bound view to be this
      // layout's CardView root.
      return new CardShareBinding((CardView) rootView, TextView, shareButton);
    }
    // getResourceName gives the readable package:type/entry name of whichever of the two ids was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
