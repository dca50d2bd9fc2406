package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

import java.util.Objects;

/**
 * The class that contains the visual representation of a view as well as the method to access the items in the visual hierarchy.
 */
public final class MenuAlertBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private MenuAlertBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.MenuAlertBinding} being inflated.
   */
  @NonNull
  public static MenuAlertBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuAlertBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.menu_alert, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAlertBinding bind(@NonNull final View rootView) {
    // This layout has no child ids to look up, so only the root is checked. A null root fails here
    // with the message "rootView" rather than at the cast.
    Objects
        .requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the root is not a LinearLayout.
    return new MenuAlertBinding((LinearLayout) rootView);
  }
}
