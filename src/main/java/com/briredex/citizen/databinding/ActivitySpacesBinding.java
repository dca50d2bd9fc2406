/*
 * Binds the views of activity_spaces: a content include and a side-menu include in a DrawerLayout
 * root, with no toolbar field. inflate creates the layout and hands the root to bind. bind checks
 * the content first and then the menu, and binds each through its own class. The first missing id
 * ends bind with a NullPointerException naming it.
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

/**
 * Binding for activity_spaces: the households list inside the side menu.
 */
public final class ActivitySpacesBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout, so callers get the drawer itself from getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentSpacesBinding content;

  /**
   * The side menu's include, bound through its own class.
   */
  @NonNull
  public final ContentMenuBinding menu;

  private ActivitySpacesBinding(@NonNull DrawerLayout rootView, @NonNull ContentSpacesBinding content, @NonNull ContentMenuBinding menu) {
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
  public static ActivitySpacesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes wait for its eventual container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so bind sees the layout root itself.
    View root = inflater.inflate(R.layout.activity_spaces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpacesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // The content include may throw for a child missing inside it.
      ContentSpacesBinding binding_content = ContentSpacesBinding.bind(content);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      // Built after both lookups succeed; the cast needs a DrawerLayout root.
      return new ActivitySpacesBinding((DrawerLayout) rootView, binding_content, binding_menu);
    }
    // id names the first view not found and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
