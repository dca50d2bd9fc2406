/*
 * Ties the splash layout's inflated views to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind, which looks up the progress bar and the retry button by id. bind
 * fails with a NullPointerException naming the first id it cannot find. Callers either inflate
 * through this class or bind a root they already have, and getRoot hands back the FrameLayout to
 * set as content.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * Binding for activity_splash: the splash screen: a progress indicator and a retry button that starts hidden.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar indicator;

  @NonNull
  public final Button retryButton;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ContentLoadingProgressBar indicator, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent supply layout params for the root. Attaching is
    // done separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.indicator;
      ContentLoadingProgressBar indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of another type fails here
      // with a ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, indicator, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
