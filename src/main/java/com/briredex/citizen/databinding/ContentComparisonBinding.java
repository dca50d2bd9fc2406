/*
 * Keeps direct references to the views of the content_comparison layout, so callers need no
 * repeated findViewById lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind looks up the list and the empty-list placeholder and stores them, with the root, in
 * one immutable instance. If either view is absent, bind throws instead.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.EmptyListPlaceholderView;

public final class ContentComparisonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView compareList;

  @NonNull
  public final EmptyListPlaceholderView emptyListView;

  private ContentComparisonBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView compareList, @NonNull EmptyListPlaceholderView emptyListView) {
    this.rootView = rootView;
    this.compareList = compareList;
    this.emptyListView = emptyListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the root.
    // Attachment happens through addView only when asked, so a true flag with a null parent fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.content_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentComparisonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id always holds the identifier being checked, so a break leaves it naming the first missing
    // view. If both views are absent, only compareList is reported.
    missingId: {
      id = R.id.compareList;
      RecyclerView compareList = rootView.findViewById(id);
      if (compareList == null) {
        break missingId;
      }

      id = R.id.emptyListView;
      EmptyListPlaceholderView emptyListView = rootView.findViewById(id);
      if (emptyListView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type raises ClassCastException
      // here.
      return new ContentComparisonBinding((LinearLayout) rootView, compareList, emptyListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
