/*
 * Inflates the meter_customer_data layout and keeps typed references to its root and six child
 * views, so callers reach the customer number and service pin fields without repeated lookups.
 * Both inflate overloads end in bind, which does every lookup once and either returns a fully
 * filled instance or throws; the fields are final, so a binding never changes which views it
 * points to.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class MeterCustomerDataBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customerNumberContainer;

  @NonNull
  public final EditText customerNumberET;

  @NonNull
  public final TextInputLayout customerNumberETWrapper;

  @NonNull
  public final LinearLayout servicePinContainer;

  @NonNull
  public final EditText servicePinET;

  @NonNull
  public final TextInputLayout servicePinETWrapper;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private MeterCustomerDataBinding(@NonNull final LinearLayout rootView,
                                   @NonNull final LinearLayout customerNumberContainer,
                                   @NonNull final EditText customerNumberET,
                                   @NonNull final TextInputLayout customerNumberETWrapper,
                                   @NonNull final LinearLayout servicePinContainer,
                                   @NonNull final EditText servicePinET,
                                   @NonNull final TextInputLayout servicePinETWrapper) {
    this.rootView = rootView;
    this.customerNumberContainer = customerNumberContainer;
    this.customerNumberET = customerNumberET;
    this.customerNumberETWrapper = customerNumberETWrapper;
    this.servicePinContainer = servicePinContainer;
    this.servicePinET = servicePinET;
    this.servicePinETWrapper = servicePinETWrapper;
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
   * @return The {@link com.briredex.citizen.databinding.MeterCustomerDataBinding} being inflated.
   */
  @NonNull
  public static MeterCustomerDataBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterCustomerDataBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root by hand afterwards, so the
    // parent still supplies layout parameters while the returned root is the inflated view rather
    // than the parent.
    final View root = inflater.inflate(R.layout.meter_customer_data, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterCustomerDataBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, skipping the return; for example, if both customer number views exist but
    // customerNumberETWrapper does not, the break leaves id equal to R.id.customerNumberETWrapper
    // and only that name is reported.
    missingId: {
      id = R.id.customerNumberContainer;
      final LinearLayout customerNumberContainer = rootView.findViewById(id);
      if (customerNumberContainer == null) {
        break missingId;
      }

      id = R.id.customerNumberET;
      final EditText customerNumberET = rootView.findViewById(id);
      if (customerNumberET == null) {
        break missingId;
      }

      id = R.id.customerNumberETWrapper;
      final TextInputLayout customerNumberETWrapper = rootView.findViewById(id);
      if (customerNumberETWrapper == null) {
        break missingId;
      }

      id = R.id.servicePinContainer;
      final LinearLayout servicePinContainer = rootView.findViewById(id);
      if (servicePinContainer == null) {
        break missingId;
      }

      id = R.id.servicePinET;
      final EditText servicePinET = rootView.findViewById(id);
      if (servicePinET == null) {
        break missingId;
      }

      id = R.id.servicePinETWrapper;
      final TextInputLayout servicePinETWrapper = rootView.findViewById(id);
      if (servicePinETWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // six children were found.
      return new MeterCustomerDataBinding((LinearLayout) rootView, customerNumberContainer,
          customerNumberET, customerNumberETWrapper, servicePinContainer, servicePinET,
          servicePinETWrapper);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
