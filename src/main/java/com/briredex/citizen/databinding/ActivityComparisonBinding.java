/*
 * Gives typed access to the comparison layout, whose root is a DrawerLayout, through its content
 * section, toolbar and menu. inflate inflates the layout and passes the root to bind. bind finds
 * each child by id in a fixed order and wraps each one in its own nested binding. If any child is
 * absent, it throws instead of returning a partial object.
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

public final class ActivityComparisonBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentComparisonBinding content;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final ContentMenuBinding menu;

  private ActivityComparisonBinding(@NonNull DrawerLayout rootView,
      @NonNull ContentComparisonBinding content, @NonNull ItemToolbarBinding itemToolbar,
      @NonNull ContentMenuBinding menu) {
    this.rootView = rootView;
    this.content = content;
    this.itemToolbar = itemToolbar;
    this.menu = menu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComparisonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // Lookups run in the order content, itemToolbar, menu. If both content and menu are absent,
    // the error names content, because the first break ends the block.
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      ContentComparisonBinding binding_content = ContentComparisonBinding.bind(content);

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      // The cast assumes the layout root is a DrawerLayout. Any other root type throws
      // ClassCastException here, and only after all three lookups have succeeded.
      return new ActivityComparisonBinding((DrawerLayout) rootView, binding_content,
          binding_itemToolbar, binding_menu);
    }
    // getResourceName turns the numeric id into its full resource name, so the message gives the
    // view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
