/*
 * Binds the alert card layout, which shows a title, a description and a show-more label as three
 * TextViews under a LinearLayout root. inflate builds the layout and hands off to bind. bind looks
 * up each view, fails fast with a NullPointerException naming the first missing ID, and otherwise
 * returns a holder whose fields cannot be reassigned.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class CompoundViewAlertCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertCardDescription;

  @NonNull
  public final TextView alertCardTitle;

  @NonNull
  public final TextView showMoreLabel;

  private CompoundViewAlertCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertCardDescription, @NonNull TextView alertCardTitle,
      @NonNull TextView showMoreLabel) {
    this.rootView = rootView;
    this.alertCardDescription = alertCardDescription;
    this.alertCardTitle = alertCardTitle;
    this.showMoreLabel = showMoreLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundViewAlertCardBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates the layout detached. The caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundViewAlertCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compound_view_alert_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundViewAlertCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is description, title, then show-more. A layout lacking both the title and the
    // show-more label therefore reports only the title.
    missingId: {
      id = R.id.alert_card_description;
      TextView alertCardDescription = rootView.findViewById(id);
      if (alertCardDescription == null) {
        break missingId;
      }

      id = R.id.alert_card_title;
      TextView alertCardTitle = rootView.findViewById(id);
      if (alertCardTitle == null) {
        break missingId;
      }

      id = R.id.show_more_label;
      TextView showMoreLabel = rootView.findViewById(id);
      if (showMoreLabel == null) {
        break missingId;
      }

      // The constructor takes these views in this same order. All three are TextViews, so swapping
      // two arguments would still compile but would bind them to the wrong fields.
      return new CompoundViewAlertCardBinding((LinearLayout) rootView, alertCardDescription,
          alertCardTitle, showMoreLabel);
    }
    // This line is reached only through a break, so id is the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
