package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.ReadingValueCompoundView;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class MeterReadingFloatingCompoundViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReadingValueCompoundView fractionComponent;

  @NonNull
  public final ReadingValueCompoundView readingComponent;

  @NonNull
  public final TextView separatorTV;

  private MeterReadingFloatingCompoundViewBinding(@NonNull final LinearLayout rootView,
                                                  @NonNull final ReadingValueCompoundView fractionComponent,
                                                  @NonNull final ReadingValueCompoundView readingComponent,
                                                  @NonNull final TextView separatorTV) {
    this.rootView = rootView;
    this.fractionComponent = fractionComponent;
    this.readingComponent = readingComponent;
    this.separatorTV = separatorTV;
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
   * @return The {@link com.briredex.citizen.databinding.MeterReadingFloatingCompoundViewBinding} being inflated.
   */
  @NonNull
  public static MeterReadingFloatingCompoundViewBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterReadingFloatingCompoundViewBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent.
    final View root = inflater.inflate(R.layout.meter_reading_floating_compound_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout with both ReadingValueCompoundView children and the separator
   * TextView.
   */
  @NonNull
  public static MeterReadingFloatingCompoundViewBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // fractionComponent is checked first, then readingComponent, then separatorTV. Only the first
    // missing one is reported.
    missingId: {
      id = R.id.fractionComponent;
      // Throws ClassCastException if the view with this id is not a ReadingValueCompoundView.
      final ReadingValueCompoundView fractionComponent = rootView.findViewById(id);
      if (fractionComponent == null) {
        break missingId;
      }

      id = R.id.readingComponent;
      final ReadingValueCompoundView readingComponent = rootView.findViewById(id);
      if (readingComponent == null) {
        break missingId;
      }

      id = R.id.separatorTV;
      final TextView separatorTV = rootView.findViewById(id);
      if (separatorTV == null) {
        break missingId;
      }

      return new MeterReadingFloatingCompoundViewBinding((LinearLayout) rootView, fractionComponent,
          readingComponent, separatorTV);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
