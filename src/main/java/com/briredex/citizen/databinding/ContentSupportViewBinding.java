/*
 * Gives typed access to the content_support_view layout, a ConstraintLayout root holding address
 * and category labels, a category spinner, two EditTexts with two TextInputLayouts, an image
 * button, an image view, a submit button and an included toolbar. The toolbar's own views are
 * bound through a nested ItemToolbarBinding. inflate builds the tree and hands the root to bind.
 * bind checks all eleven ids in field order and constructs the binding only when every one is
 * present, otherwise throwing with the first missing id.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.briredex.citizen.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and it guarantees that
 * all eleven public fields are non-null.
 */
public final class ContentSupportViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final AppCompatSpinner categorySpinner;

  @NonNull
  public final TextView categoryTV;

  @NonNull
  public final EditText emailET;

  @NonNull
  public final TextInputLayout emailWrapper;

  @NonNull
  public final Button imageButton;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final EditText inputTextET;

  @NonNull
  public final TextInputLayout inputTextWrapper;

  /**
   * Held as a nested binding, so toolbar children are reached as itemToolbar fields rather than
   * through this class.
   */
  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final Button submitButton;

  private ContentSupportViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTv, @NonNull AppCompatSpinner categorySpinner,
      @NonNull TextView categoryTV, @NonNull EditText emailET,
      @NonNull TextInputLayout emailWrapper, @NonNull Button imageButton,
      @NonNull ImageView imagePreview, @NonNull EditText inputTextET,
      @NonNull TextInputLayout inputTextWrapper, @NonNull ItemToolbarBinding itemToolbar,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.categorySpinner = categorySpinner;
    this.categoryTV = categoryTV;
    this.emailET = emailET;
    this.emailWrapper = emailWrapper;
    this.imageButton = imageButton;
    this.imagePreview = imagePreview;
    this.inputTextET = inputTextET;
    this.inputTextWrapper = inputTextWrapper;
    this.itemToolbar = itemToolbar;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSupportViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout parameters and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSupportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself. Passing true
    // would return the parent, and the ConstraintLayout cast in bind would then apply to the wrong
    // view.
    View root = inflater.inflate(R.layout.content_support_view, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSupportViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eleven ids are checked in field order. If emailET and submitButton were both absent, id
    // would hold R.id.emailET at the break and only that name would appear in the exception.
    missingId: {
      id = R.id.addressTv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      AppCompatSpinner categorySpinner = rootView.findViewById(id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.categoryTV;
      TextView categoryTV = rootView.findViewById(id);
      if (categoryTV == null) {
        break missingId;
      }

      id = R.id.emailET;
      EditText emailET = rootView.findViewById(id);
      if (emailET == null) {
        break missingId;
      }

      id = R.id.emailWrapper;
      TextInputLayout emailWrapper = rootView.findViewById(id);
      if (emailWrapper == null) {
        break missingId;
      }

      id = R.id.imageButton;
      Button imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.inputTextET;
      EditText inputTextET = rootView.findViewById(id);
      if (inputTextET == null) {
        break missingId;
      }

      id = R.id.inputTextWrapper;
      TextInputLayout inputTextWrapper = rootView.findViewById(id);
      if (inputTextWrapper == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      // Looked up as a plain View because only the id's presence matters here, and its children
      // are bound by the nested call below.
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      // Runs before submitButton is looked up, so an exception from the nested binding comes ahead
      // of a missing submitButton.
      ItemToolbarBinding binditemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and any other root type throws
      // ClassCastException after all lookups pass.
      return new ContentSupportViewBinding((ConstraintLayout) rootView, addressTv, categorySpinner,
          categoryTV, emailET, emailWrapper, imageButton, imagePreview, inputTextET,
          inputTextWrapper, binditemToolbar, submitButton);
    }
    // The resource name gives a readable package:type/entry form of the missing id for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
