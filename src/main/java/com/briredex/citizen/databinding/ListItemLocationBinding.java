package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class ListItemLocationBinding implements ViewBinding {

  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final TextView txt;

  private ListItemLocationBinding(@NonNull final TableLayout rootView,
                                  @NonNull final AppCompatImageView img,
                                  @NonNull final TextView txt) {
    this.rootView = rootView;
    this.img = img;
    this.txt = txt;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.ListItemLocationBinding} being inflated.
   */
  @NonNull
  public static ListItemLocationBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's root, not the parent.
    final View root = inflater.inflate(R.layout.list_item_location, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a TableLayout that contains both img and txt.
   */
  @NonNull
  public static ListItemLocationBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // img is checked before txt, so if both are missing the message names img only.
    missingId: {
      id = R.id.img;
      final AppCompatImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt;
      final TextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      return new ListItemLocationBinding((TableLayout) rootView, img, txt);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
