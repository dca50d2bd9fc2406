/*
 * Binds the content_news_detail layout, whose root is a NestedScrollView. bind resolves three
 * TextViews and a header image. Both inflate overloads end in bind, which checks each view in turn
 * and throws a NullPointerException naming the first one that cannot be found. A returned binding
 * therefore always carries all four references.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ContentNewsDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ContentNewsDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView detailTextView, @NonNull AppCompatImageView headerImage,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.headerImage = headerImage;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting a non-null parent
    // supply layout parameters. With attachToParent true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(R.layout.content_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNewsDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id always holds the identifier of the latest lookup. If detailTextView is present but
    // headerImage and titleTextView are both missing, the break after headerImage reports
    // R.id.headerImage.
    missingId: {
      id = R.id.detailTextView;
      TextView detailTextView = rootView.findViewById(id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.headerImage;
      // The assignment casts the found view to AppCompatImageView, so a view of an unrelated type
      // under this id raises ClassCastException rather than a missing-view error.
      AppCompatImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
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

      // The cast assumes the layout root is a NestedScrollView.
      return new ContentNewsDetailBinding((NestedScrollView) rootView, detailTextView, headerImage,
          subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
