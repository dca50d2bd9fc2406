/*
 * Binds the views of activity_settings: the settings content and the toolbar, with the side menu
 * in a DrawerLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * content, toolbar and menu in that order and binds each include through its own class. A missing
 * id stops it with a NullPointerException naming that id. SettingsActivity uses the root as its
 * drawer and reads all three includes.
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
 * Binding for activity_settings: the settings list under the toolbar, inside the side menu.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout, so callers can open and close the drawer through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ContentSettingsBinding content;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  /**
   * The side menu's include, handed to the drawer setup as menuBinding.
   */
  @NonNull
  public final ContentMenuBinding menu;

  private ActivitySettingsBinding(@NonNull DrawerLayout rootView, @NonNull ContentSettingsBinding content, @NonNull ItemToolbarBinding itemToolbar, @NonNull ContentMenuBinding menu) {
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
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are applied only once it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the layout's own root; attaching is a separate
    // addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      ContentSettingsBinding binding_content = ContentSettingsBinding.bind(content);

      id = R.id.itemToolbar;
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound here; the activity later sets it as its action bar.
      ItemToolbarBinding binding_itemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      // Binding the menu include can throw for a view missing inside it.
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      // The cast requires the root to be a DrawerLayout.
      return new ActivitySettingsBinding((DrawerLayout) rootView, binding_content, binding_itemToolbar, binding_menu);
    }
    // id still holds the view that was not found, and getResourceName gives its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
