package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class NavHeaderDashboardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView facebookImage;

  @NonNull
  public final ImageView instagramImage;

  @NonNull
  public final ImageView linkedinImage;

  @NonNull
  public final AppCompatImageView navHeaderBackground;

  @NonNull
  public final ImageView twitterImage;

  @NonNull
  public final TextView websiteTV;

  @NonNull
  public final ImageView youtubeImage;

  private NavHeaderDashboardBinding(@NonNull final LinearLayout rootView,
                                    @NonNull final ImageView facebookImage,
                                    @NonNull final ImageView instagramImage,
                                    @NonNull final ImageView linkedinImage,
                                    @NonNull final AppCompatImageView navHeaderBackground,
                                    @NonNull final ImageView twitterImage,
                                    @NonNull final TextView websiteTV,
                                    @NonNull final ImageView youtubeImage) {
    this.rootView = rootView;
    this.facebookImage = facebookImage;
    this.instagramImage = instagramImage;
    this.linkedinImage = linkedinImage;
    this.navHeaderBackground = navHeaderBackground;
    this.twitterImage = twitterImage;
    this.websiteTV = websiteTV;
    this.youtubeImage = youtubeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.NavHeaderDashboardBinding} being inflated.
   */
  @NonNull
  public static NavHeaderDashboardBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderDashboardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is the header's root, not the parent.
    final View root = inflater.inflate(R.layout.nav_header_dashboard, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All seven views are required under a LinearLayout root. A layout that drops any of them fails
   * here rather than when the view is later used.
   */
  @NonNull
  public static NavHeaderDashboardBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if linkedinImage and
    // websiteTV are both missing, only linkedinImage is named.
    missingId: {
      id = R.id.facebookImage;
      final ImageView facebookImage = rootView.findViewById(id);
      if (facebookImage == null) {
        break missingId;
      }

      id = R.id.instagramImage;
      final ImageView instagramImage = rootView.findViewById(id);
      if (instagramImage == null) {
        break missingId;
      }

      id = R.id.linkedinImage;
      final ImageView linkedinImage = rootView.findViewById(id);
      if (linkedinImage == null) {
        break missingId;
      }

      // The id is nav_header_background while the field is navHeaderBackground, so renaming either
      // one does not rename the other.
      id = R.id.nav_header_background;
      // Typed as AppCompatImageView, unlike the other images, so the view in the layout must be of
      // that type.
      final AppCompatImageView navHeaderBackground = rootView.findViewById(id);
      if (navHeaderBackground == null) {
        break missingId;
      }

      id = R.id.twitterImage;
      final ImageView twitterImage = rootView.findViewById(id);
      if (twitterImage == null) {
        break missingId;
      }

      id = R.id.websiteTV;
      final TextView websiteTV = rootView.findViewById(id);
      if (websiteTV == null) {
        break missingId;
      }

      id = R.id.youtubeImage;
      final ImageView youtubeImage = rootView.findViewById(id);
      if (youtubeImage == null) {
        break missingId;
      }

      return new NavHeaderDashboardBinding((LinearLayout) rootView, facebookImage, instagramImage,
          linkedinImage, navHeaderBackground, twitterImage, websiteTV, youtubeImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
