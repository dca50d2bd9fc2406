/*
 * Gives typed access to the nineteen child views of the fragment_manual_meter_config layout under
 * its NestedScrollView root. Among them are text views, edit texts with TextInputLayout wrappers,
 * LinearLayout containers, two cards and a save button. Either inflate overload produces the view
 * tree and hands it to bind, or bind is called on a view inflated elsewhere. bind finds each child
 * by id and stops at the first one that is absent. Only when all nineteen are found does it call
 * the private constructor, so the public fields are never null once an instance exists.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.briredex.citizen.R;

public final class FragmentManualMeterConfigBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding keeps pointing at the
   * views it was built from for its whole life.
   */
  @NonNull
  public final TextView customerNumberTV;

  @NonNull
  public final LinearLayout focusView;

  @NonNull
  public final CardView locationDataCard;

  @NonNull
  public final CardView meterDataCard;

  @NonNull
  public final TextView meterLocationTV;

  @NonNull
  public final LinearLayout meterNameContainer;

  @NonNull
  public final EditText meterNameET;

  @NonNull
  public final TextView meterNameTV;

  /**
   * meterNameWrapper and meterNameET are found by separate lookups; nothing here checks that the
   * edit text actually sits inside this wrapper.
   */
  @NonNull
  public final TextInputLayout meterNameWrapper;

  @NonNull
  public final LinearLayout meterNumberContainer;

  @NonNull
  public final EditText meterNumberET;

  @NonNull
  public final TextInputLayout meterNumberWrapper;

  @NonNull
  public final TextView meterOrganisationTV;

  @NonNull
  public final LinearLayout prevMeterContainer;

  @NonNull
  public final Button saveMeterButton;

  @NonNull
  public final EditText selectPredecessorMeterET;

  @NonNull
  public final EditText selectSpaceET;

  @NonNull
  public final TextView servicePinTV;

  @NonNull
  public final LinearLayout spaceContainer;

  /**
   * Private, so instances come only from bind. It stores the references without checking them and
   * relies on bind having already rejected every null.
   */
  private FragmentManualMeterConfigBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView customerNumberTV, @NonNull LinearLayout focusView,
      @NonNull CardView locationDataCard, @NonNull CardView meterDataCard,
      @NonNull TextView meterLocationTV, @NonNull LinearLayout meterNameContainer,
      @NonNull EditText meterNameET, @NonNull TextView meterNameTV,
      @NonNull TextInputLayout meterNameWrapper, @NonNull LinearLayout meterNumberContainer,
      @NonNull EditText meterNumberET, @NonNull TextInputLayout meterNumberWrapper,
      @NonNull TextView meterOrganisationTV, @NonNull LinearLayout prevMeterContainer,
      @NonNull Button saveMeterButton, @NonNull EditText selectPredecessorMeterET,
      @NonNull EditText selectSpaceET, @NonNull TextView servicePinTV,
      @NonNull LinearLayout spaceContainer) {
    this.rootView = rootView;
    this.customerNumberTV = customerNumberTV;
    this.focusView = focusView;
    this.locationDataCard = locationDataCard;
    this.meterDataCard = meterDataCard;
    this.meterLocationTV = meterLocationTV;
    this.meterNameContainer = meterNameContainer;
    this.meterNameET = meterNameET;
    this.meterNameTV = meterNameTV;
    this.meterNameWrapper = meterNameWrapper;
    this.meterNumberContainer = meterNumberContainer;
    this.meterNumberET = meterNumberET;
    this.meterNumberWrapper = meterNumberWrapper;
    this.meterOrganisationTV = meterOrganisationTV;
    this.prevMeterContainer = prevMeterContainer;
    this.saveMeterButton = saveMeterButton;
    this.selectPredecessorMeterET = selectPredecessorMeterET;
    this.selectSpaceET = selectSpaceET;
    this.servicePinTV = servicePinTV;
    this.spaceContainer = spaceContainer;
  }

  /**
   * Returns the same object bind received, only narrowed to NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualMeterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualMeterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view, not the parent, as the value handed to bind. The
    // parent, when present, still gives the root its layout params.
    View root = inflater.inflate(R.layout.fragment_manual_meter_config, parent, false);
    // With attachToParent true the parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualMeterConfigBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, which is alphabetical by id, and that
      // order decides which id is named when several are missing. If both focusView and
      // spaceContainer are absent, only focusView is reported.
      id = R.id.customerNumberTV;
      TextView customerNumberTV = rootView.findViewById(id);
      if (customerNumberTV == null) {
        break missingId;
      }

      id = R.id.focusView;
      // findViewById searches the root and its descendants and returns the first match. If an id
      // appears more than once in the tree, the binding holds whichever view that search reaches
      // first.
      LinearLayout focusView = rootView.findViewById(id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.locationDataCard;
      CardView locationDataCard = rootView.findViewById(id);
      if (locationDataCard == null) {
        break missingId;
      }

      id = R.id.meterDataCard;
      CardView meterDataCard = rootView.findViewById(id);
      if (meterDataCard == null) {
        break missingId;
      }

      id = R.id.meterLocationTV;
      TextView meterLocationTV = rootView.findViewById(id);
      if (meterLocationTV == null) {
        break missingId;
      }

      id = R.id.meterNameContainer;
      LinearLayout meterNameContainer = rootView.findViewById(id);
      if (meterNameContainer == null) {
        break missingId;
      }

      id = R.id.meterNameET;
      // The lookup itself does not check the class. A view of another type under this id fails
      // with ClassCastException at this assignment instead of taking the missing-id path.
      EditText meterNameET = rootView.findViewById(id);
      if (meterNameET == null) {
        break missingId;
      }

      id = R.id.meterNameTV;
      TextView meterNameTV = rootView.findViewById(id);
      if (meterNameTV == null) {
        break missingId;
      }

      id = R.id.meterNameWrapper;
      TextInputLayout meterNameWrapper = rootView.findViewById(id);
      if (meterNameWrapper == null) {
        break missingId;
      }

      id = R.id.meterNumberContainer;
      LinearLayout meterNumberContainer = rootView.findViewById(id);
      if (meterNumberContainer == null) {
        break missingId;
      }

      id = R.id.meterNumberET;
      EditText meterNumberET = rootView.findViewById(id);
      if (meterNumberET == null) {
        break missingId;
      }

      id = R.id.meterNumberWrapper;
      TextInputLayout meterNumberWrapper = rootView.findViewById(id);
      if (meterNumberWrapper == null) {
        break missingId;
      }

      id = R.id.meterOrganisationTV;
      TextView meterOrganisationTV = rootView.findViewById(id);
      if (meterOrganisationTV == null) {
        break missingId;
      }

      id = R.id.prevMeterContainer;
      LinearLayout prevMeterContainer = rootView.findViewById(id);
      if (prevMeterContainer == null) {
        break missingId;
      }

      id = R.id.saveMeterButton;
      Button saveMeterButton = rootView.findViewById(id);
      if (saveMeterButton == null) {
        break missingId;
      }

      id = R.id.selectPredecessorMeterET;
      EditText selectPredecessorMeterET = rootView.findViewById(id);
      if (selectPredecessorMeterET == null) {
        break missingId;
      }

      id = R.id.selectSpaceET;
      EditText selectSpaceET = rootView.findViewById(id);
      if (selectSpaceET == null) {
        break missingId;
      }

      id = R.id.servicePinTV;
      TextView servicePinTV = rootView.findViewById(id);
      if (servicePinTV == null) {
        break missingId;
      }

      id = R.id.spaceContainer;
      LinearLayout spaceContainer = rootView.findViewById(id);
      if (spaceContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView. Binding a different root
      // that happens to contain all nineteen ids throws ClassCastException here.
      return new FragmentManualMeterConfigBinding((NestedScrollView) rootView, customerNumberTV,
          focusView, locationDataCard, meterDataCard, meterLocationTV, meterNameContainer,
          meterNameET, meterNameTV, meterNameWrapper, meterNumberContainer, meterNumberET,
          meterNumberWrapper, meterOrganisationTV, prevMeterContainer, saveMeterButton,
          selectPredecessorMeterET, selectSpaceET, servicePinTV, spaceContainer);
    }
    // id still holds the failed lookup. getResourceName turns it into a package:id/name string;
    // for example, a missing servicePinTV yields a message ending in id/servicePinTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
