/*
 * Binds the content_dashboard layout. Inflation produces a root LinearLayout, and bind resolves
 * nine descendant views into final fields: three LinearLayouts, three RecyclerViews, a card, a
 * label and a button. The lookups run in a fixed order and stop at the first absent view. That
 * view's resource name goes into a NullPointerException, so a binding that is returned has every
 * field set.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ContentDashboardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; it is the same view that was
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final CardView dashboardMetersCard;

  @NonNull
  public final RecyclerView linkedMeterList;

  @NonNull
  public final LinearLayout matchedMetersLL;

  @NonNull
  public final RecyclerView meterList;

  @NonNull
  public final TextView metersDescriptionLabel;

  @NonNull
  public final LinearLayout newsContainer;

  @NonNull
  public final Button noMetersButton;

  @NonNull
  public final RecyclerView requestedReadingsList;

  private ContentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertContainer, @NonNull CardView dashboardMetersCard,
      @NonNull RecyclerView linkedMeterList, @NonNull LinearLayout matchedMetersLL,
      @NonNull RecyclerView meterList, @NonNull TextView metersDescriptionLabel,
      @NonNull LinearLayout newsContainer, @NonNull Button noMetersButton,
      @NonNull RecyclerView requestedReadingsList) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.dashboardMetersCard = dashboardMetersCard;
    this.linkedMeterList = linkedMeterList;
    this.matchedMetersLL = matchedMetersLL;
    this.meterList = meterList;
    this.metersDescriptionLabel = metersDescriptionLabel;
    this.newsContainer = newsContainer;
    this.noMetersButton = noMetersButton;
    this.requestedReadingsList = requestedReadingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, while a non-null parent still supplies layout
    // parameters. addView attaches only on request, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Each lookup writes its identifier to id before checking it. Suppose meterList and
    // noMetersButton are both missing: the break after meterList leaves id at R.id.meterList, and
    // only that name appears in the message.
    missingId: {
      // The lookups follow field order, so reordering these steps changes which missing view is
      // reported when several are absent.
      id = R.id.alert_container;
      LinearLayout alertContainer = rootView.findViewById(id);
      if (alertContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_meters_card;
      CardView dashboardMetersCard = rootView.findViewById(id);
      if (dashboardMetersCard == null) {
        break missingId;
      }

      id = R.id.linkedMeterList;
      RecyclerView linkedMeterList = rootView.findViewById(id);
      if (linkedMeterList == null) {
        break missingId;
      }

      id = R.id.matchedMetersLL;
      LinearLayout matchedMetersLL = rootView.findViewById(id);
      if (matchedMetersLL == null) {
        break missingId;
      }

      id = R.id.meterList;
      RecyclerView meterList = rootView.findViewById(id);
      if (meterList == null) {
        break missingId;
      }

      id = R.id.metersDescriptionLabel;
      TextView metersDescriptionLabel = rootView.findViewById(id);
      if (metersDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.newsContainer;
      LinearLayout newsContainer = rootView.findViewById(id);
      if (newsContainer == null) {
        break missingId;
      }

      id = R.id.no_meters_button;
      Button noMetersButton = rootView.findViewById(id);
      if (noMetersButton == null) {
        break missingId;
      }

      id = R.id.requestedReadingsList;
      RecyclerView requestedReadingsList = rootView.findViewById(id);
      if (requestedReadingsList == null) {
        break missingId;
      }

      // All nine references are non-null by this point. The cast requires the layout root to be a
      // LinearLayout, or a ClassCastException follows.
      return new ContentDashboardBinding((LinearLayout) rootView, alertContainer,
          dashboardMetersCard, linkedMeterList, matchedMetersLL, meterList, metersDescriptionLabel,
          newsContainer, noMetersButton, requestedReadingsList);
    }
    // This point is reached only through a break, so id is the missing view's identifier.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
