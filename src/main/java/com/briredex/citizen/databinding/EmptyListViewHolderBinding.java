/*
 * Binds the empty_list_view_holder layout, a LinearLayout root holding one custom
 * EmptyListPlaceholderView. inflate builds the tree and passes its root to bind. bind requires
 * that view by id and throws, naming the id, when it is missing.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.EmptyListPlaceholderView;

public final class EmptyListViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyListPlaceholderView emptyPlaceholder;

  private EmptyListViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyListPlaceholderView emptyPlaceholder) {
    this.rootView = rootView;
    this.emptyPlaceholder = emptyPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyListViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root and not the parent. The parent
    // only supplies layout parameters, and when attachToParent is true it must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.empty_list_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyPlaceholder;
      // The assignment casts the found view to EmptyListPlaceholderView, so a view with this id
      // but a different class throws ClassCastException here rather than returning null.
      EmptyListPlaceholderView emptyPlaceholder = rootView.findViewById(id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new EmptyListViewHolderBinding((LinearLayout) rootView, emptyPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
