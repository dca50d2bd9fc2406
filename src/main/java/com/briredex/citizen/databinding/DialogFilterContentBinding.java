/*
 * Binds the dialog_filter_content layout: a LinearLayout root holding two AppCompatCheckBoxes and
 * three LinearLayout containers. inflate builds the tree and passes the root to bind. bind finds
 * all five views by id in field order and constructs the binding only when each is present,
 * otherwise throwing with the first missing id. The binding exposes the containers themselves but
 * none of the children they hold.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class DialogFilterContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox alarmsCheckbox;

  /**
   * The three LinearLayout fields share the root's type, so a wrong id in the layout would still
   * pass the type check and bind the wrong container.
   */
  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final LinearLayout filterProviderLL;

  @NonNull
  public final LinearLayout filterTypeLL;

  @NonNull
  public final AppCompatCheckBox newsCheckbox;

  private DialogFilterContentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox alarmsCheckbox, @NonNull LinearLayout checkboxContainer,
      @NonNull LinearLayout filterProviderLL, @NonNull LinearLayout filterTypeLL,
      @NonNull AppCompatCheckBox newsCheckbox) {
    this.rootView = rootView;
    this.alarmsCheckbox = alarmsCheckbox;
    this.checkboxContainer = checkboxContainer;
    this.filterProviderLL = filterProviderLL;
    this.filterTypeLL = filterTypeLL;
    this.newsCheckbox = newsCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root and not the parent, which the
    // LinearLayout cast would also accept without error. The parent is passed only so the inflater
    // can build layout parameters.
    View root = inflater.inflate(R.layout.dialog_filter_content, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five ids are checked in field order. If filterProviderLL and newsCheckbox were both absent,
    // the break happens at filterProviderLL and only that name is reported.
    missingId: {
      id = R.id.alarmsCheckbox;
      AppCompatCheckBox alarmsCheckbox = rootView.findViewById(id);
      if (alarmsCheckbox == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = rootView.findViewById(id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.filterProviderLL;
      LinearLayout filterProviderLL = rootView.findViewById(id);
      if (filterProviderLL == null) {
        break missingId;
      }

      id = R.id.filterTypeLL;
      LinearLayout filterTypeLL = rootView.findViewById(id);
      if (filterTypeLL == null) {
        break missingId;
      }

      id = R.id.newsCheckbox;
      AppCompatCheckBox newsCheckbox = rootView.findViewById(id);
      if (newsCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new DialogFilterContentBinding((LinearLayout) rootView, alarmsCheckbox,
          checkboxContainer, filterProviderLL, filterTypeLL, newsCheckbox);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
