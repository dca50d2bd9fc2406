/*
 * Binds the content_web_view layout, whose ConstraintLayout root holds one WebView, htmlView.
 * inflate creates the tree and passes its root to bind. bind requires the WebView by id and
 * throws, naming that id, when it is absent.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ContentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView htmlView;

  private ContentWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView htmlView) {
    this.rootView = rootView;
    this.htmlView = htmlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root and not the parent. The
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.content_web_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since this is reached only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, any failure here always reports htmlView.
    missingId: {
      id = R.id.htmlView;
      WebView htmlView = rootView.findViewById(id);
      if (htmlView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ContentWebViewBinding((ConstraintLayout) rootView, htmlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
