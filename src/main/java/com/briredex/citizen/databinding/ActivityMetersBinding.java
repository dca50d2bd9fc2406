/*
 * Gives typed access to the meters layout, whose root is a DrawerLayout, through its content
 * section and menu, each held as a nested binding. inflate inflates the layout and passes the root
 * to bind. bind looks up content and then menu, and throws naming the first one that is absent. No
 * toolbar is bound by this class.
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

public final class ActivityMetersBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentMetersBinding content;

  @NonNull
  public final ContentMenuBinding menu;

  private ActivityMetersBinding(@NonNull DrawerLayout rootView,
      @NonNull ContentMetersBinding content, @NonNull ContentMenuBinding menu) {
    this.rootView = rootView;
    this.content = content;
    this.menu = menu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMetersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetersBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // The order is content, then menu. If both are absent, the message names content, because the
    // first break ends the block.
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      ContentMetersBinding binding_content = ContentMetersBinding.bind(content);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      // The cast requires the root to be a DrawerLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMetersBinding((DrawerLayout) rootView, binding_content, binding_menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
