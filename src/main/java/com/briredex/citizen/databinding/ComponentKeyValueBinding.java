/*
 * Wraps an inflated key/value row layout and holds direct references to its two text views, so
 * callers skip repeated findViewById lookups. An instance comes either from inflate, which builds
 * the layout and then delegates to bind, or from bind alone on a view that already exists. bind is
 * the only path to the private constructor.
 */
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

public final class ComponentKeyValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyTextField;

  @NonNull
  public final TextView valueTextField;

  private ComponentKeyValueBinding(@NonNull LinearLayout rootView, @NonNull TextView keyTextField,
      @NonNull TextView valueTextField) {
    this.rootView = rootView;
    this.keyTextField = keyTextField;
    this.valueTextField = valueTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentKeyValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentKeyValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_key_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentKeyValueBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out on the first null and leaves id set to that view's ID, so the error
    // below can name it.
    missingId: {
      id = R.id.keyTextField;
      TextView keyTextField = rootView.findViewById(id);
      if (keyTextField == null) {
        break missingId;
      }

      id = R.id.valueTextField;
      TextView valueTextField = rootView.findViewById(id);
      if (valueTextField == null) {
        break missingId;
      }

      return new ComponentKeyValueBinding((LinearLayout) rootView, keyTextField, valueTextField);
    }
    // This line is reached only through a break. getResourceName turns the stored int ID into the
    // readable name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
