/*
 * Binds the news app bar layout. inflate builds app_bar_news, and bind looks up the empty-list
 * placeholder, the included toolbar and the news RecyclerView by id, in that order. The toolbar
 * include is wrapped in its own ItemToolbarBinding, while the other two are kept as the views
 * found. If any id has no view, bind throws a NullPointerException naming that id's resource, so a
 * binding that exists always holds all three.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.EmptyListPlaceholderView;

/**
 * Binding for app_bar_news: the news list with its empty view under the toolbar, included in activity_news.
 */
public final class AppBarNewsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EmptyListPlaceholderView emptyListView;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final RecyclerView newsRecyclerview;

  private AppBarNewsBinding(@NonNull CoordinatorLayout rootView, @NonNull EmptyListPlaceholderView emptyListView, @NonNull ItemToolbarBinding itemToolbar, @NonNull RecyclerView newsRecyclerview) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.itemToolbar = itemToolbar;
    this.newsRecyclerview = newsRecyclerview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; a true attachToParent needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.app_bar_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.emptyListView;
      // Assigning the found view to EmptyListPlaceholderView is an unchecked cast; a view of
      // another type under this id fails with a ClassCastException.
      EmptyListPlaceholderView emptyListView = rootView.findViewById(id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.newsRecyclerview;
      RecyclerView newsRecyclerview = rootView.findViewById(id);
      if (newsRecyclerview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout.
      return new AppBarNewsBinding((CoordinatorLayout) rootView, emptyListView, binding_itemToolbar, newsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
