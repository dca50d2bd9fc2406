package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

import java.util.Objects;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class MeterReadingCompoundViewItemBinding implements ViewBinding {

  @NonNull
  private final EditText rootView;

  private MeterReadingCompoundViewItemBinding(@NonNull final EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    // The root is the EditText itself, so callers read and write text directly through getRoot.
    return rootView;
  }

  /**
   * Method to inflate the layout xml file into a view and use it in the app.
   *
   * @param inflater The first inflater of the view.
   * @return The {@link com.briredex.citizen.databinding.MeterReadingCompoundViewItemBinding} being inflated.
   */
  @NonNull
  public static MeterReadingCompoundViewItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterReadingCompoundViewItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.meter_reading_compound_view_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterReadingCompoundViewItemBinding bind(@NonNull final View rootView) {
    // With no children to look up, only the root is checked. A null root fails here with the
    // message "rootView".
    Objects
        .requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the layout's root is not an EditText.
    return new MeterReadingCompoundViewItemBinding((EditText) rootView);
  }
}
