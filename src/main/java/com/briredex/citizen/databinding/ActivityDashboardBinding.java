/*
 * Gives typed access to the dashboard layout, whose root is a DrawerLayout, through its app bar
 * and menu, each held as a nested binding. inflate inflates the layout and passes the root to
 * bind. bind looks up appbar and then menu, and throws naming the first one that is absent.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarDashboardBinding appbar;

  @NonNull
  public final ContentMenuBinding menu;

  private ActivityDashboardBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarDashboardBinding appbar, @NonNull ContentMenuBinding menu) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.menu = menu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from
    // parent, and attaching is done separately below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      AppBarDashboardBinding binding_appbar = AppBarDashboardBinding.bind(appbar);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      // The cast requires the root to be a DrawerLayout; otherwise ClassCastException is thrown
      // here.
      return new ActivityDashboardBinding((DrawerLayout) rootView, binding_appbar, binding_menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
