/*
 * Inflates the meter_location_data layout and exposes its root plus a container and an EditText
 * for each of country, municipality and organization. Both inflate overloads hand the new root to
 * bind, which checks all six children and builds the binding only when every one is present,
 * otherwise throwing with the first missing id. The references are final and set once in the
 * private constructor.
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

import com.briredex.citizen.R;

/**
 * The class that contains the visual representation of a view as well as the method to access
 * the items in the visual hierarchy.
 */
public final class MeterLocationDataBinding implements ViewBinding {

  /**
   * The view given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectCountryContainer;

  @NonNull
  public final EditText selectCountryEditText;

  @NonNull
  public final LinearLayout selectMunicipalityContainer;

  @NonNull
  public final EditText selectMunicipalityEditText;

  @NonNull
  public final LinearLayout selectOrganizationContainer;

  @NonNull
  public final EditText selectOrganizationEditText;

  /**
   * Private; bind is the only caller, so a constructed binding always holds six found views.
   */
  private MeterLocationDataBinding(@NonNull final LinearLayout rootView,
                                   @NonNull final LinearLayout selectCountryContainer,
                                   @NonNull final EditText selectCountryEditText,
                                   @NonNull final LinearLayout selectMunicipalityContainer,
                                   @NonNull final EditText selectMunicipalityEditText,
                                   @NonNull final LinearLayout selectOrganizationContainer,
                                   @NonNull final EditText selectOrganizationEditText) {
    this.rootView = rootView;
    this.selectCountryContainer = selectCountryContainer;
    this.selectCountryEditText = selectCountryEditText;
    this.selectMunicipalityContainer = selectMunicipalityContainer;
    this.selectMunicipalityEditText = selectMunicipalityEditText;
    this.selectOrganizationContainer = selectOrganizationContainer;
    this.selectOrganizationEditText = selectOrganizationEditText;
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
   * @return The {@link com.briredex.citizen.databinding.MeterLocationDataBinding} being inflated.
   */
  @NonNull
  public static MeterLocationDataBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates detached, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterLocationDataBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attachment is always false here and done with addView below, so the method returns the
    // inflated view itself and not the parent.
    final View root = inflater.inflate(R.layout.meter_location_data, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterLocationDataBinding bind(@NonNull final View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // id is set before every lookup so that, after a break out of this block, it names exactly the
    // view that was missing.
    missingId: {
      // Lookups run country, municipality, organization, each container before its EditText; the
      // first absent view stops the search, so if selectMunicipalityContainer is missing, the
      // organization views are never looked up.
      id = R.id.selectCountryContainer;
      final LinearLayout selectCountryContainer = rootView.findViewById(id);
      if (selectCountryContainer == null) {
        break missingId;
      }

      id = R.id.selectCountryEditText;
      final EditText selectCountryEditText = rootView.findViewById(id);
      if (selectCountryEditText == null) {
        break missingId;
      }

      id = R.id.selectMunicipalityContainer;
      final LinearLayout selectMunicipalityContainer = rootView.findViewById(id);
      if (selectMunicipalityContainer == null) {
        break missingId;
      }

      id = R.id.selectMunicipalityEditText;
      final EditText selectMunicipalityEditText = rootView.findViewById(id);
      if (selectMunicipalityEditText == null) {
        break missingId;
      }

      id = R.id.selectOrganizationContainer;
      final LinearLayout selectOrganizationContainer = rootView.findViewById(id);
      if (selectOrganizationContainer == null) {
        break missingId;
      }

      id = R.id.selectOrganizationEditText;
      final EditText selectOrganizationEditText = rootView.findViewById(id);
      if (selectOrganizationEditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all
      // lookups succeeded.
      return new MeterLocationDataBinding((LinearLayout) rootView, selectCountryContainer,
          selectCountryEditText, selectMunicipalityContainer, selectMunicipalityEditText,
          selectOrganizationContainer, selectOrganizationEditText);
    }
    // Only reached via a break; the resource name of the recorded id forms the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
