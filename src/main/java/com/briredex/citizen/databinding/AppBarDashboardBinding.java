/*
 * Binds the dashboard's app bar layout. inflate builds the view tree from app_bar_dashboard, and
 * bind collects three parts by id. It wraps the two included layouts, content and itemToolbar, in
 * their own binding classes and keeps the NestedScrollView as a plain view. Lookups run in the
 * order content, dashboardScrollView, itemToolbar, and the first that finds nothing stops binding
 * with a NullPointerException carrying that id's resource name. getRoot returns the
 * CoordinatorLayout the caller places or includes.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * Binding for app_bar_dashboard: the dashboard's toolbar and its scrolling content, included in activity_dashboard.
 */
public final class AppBarDashboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentDashboardBinding content;

  @NonNull
  public final NestedScrollView dashboardScrollView;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  private AppBarDashboardBinding(@NonNull CoordinatorLayout rootView, @NonNull ContentDashboardBinding content, @NonNull NestedScrollView dashboardScrollView, @NonNull ItemToolbarBinding itemToolbar) {
    this.rootView = rootView;
    this.content = content;
    this.dashboardScrollView = dashboardScrollView;
    this.itemToolbar = itemToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false gives the root the parent's layout params without adding
    // it. The explicit addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      ContentDashboardBinding binding_content = ContentDashboardBinding.bind(content);

      id = R.id.dashboardScrollView;
      // findViewById searches the whole tree under the root, so this view is found wherever it
      // sits in the layout.
      NestedScrollView dashboardScrollView = rootView.findViewById(id);
      if (dashboardScrollView == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      // The cast requires the layout's root to be a CoordinatorLayout.
      return new AppBarDashboardBinding((CoordinatorLayout) rootView, binding_content, dashboardScrollView, binding_itemToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
