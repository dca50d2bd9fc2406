/*
 * Gives typed access to the news layout, whose root is a DrawerLayout, through two nested
 * bindings: one found under the content id and one for the menu. inflate inflates the layout and
 * hands the root to bind. bind looks up content and then menu, and throws naming the first one
 * that is absent.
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

public final class ActivityNewsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Typed as AppBarNewsBinding, although it is bound from the view whose id is R.id.content.
   */
  @NonNull
  public final AppBarNewsBinding content;

  @NonNull
  public final ContentMenuBinding menu;

  private ActivityNewsBinding(@NonNull DrawerLayout rootView, @NonNull AppBarNewsBinding content,
      @NonNull ContentMenuBinding menu) {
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
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      AppBarNewsBinding binding_content = AppBarNewsBinding.bind(content);

      id = R.id.menu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      ContentMenuBinding binding_menu = ContentMenuBinding.bind(menu);

      return new ActivityNewsBinding((DrawerLayout) rootView, binding_content, binding_menu);
    }
    // getResourceName turns the id held at the break into its full resource name, so the exception
    // message identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
