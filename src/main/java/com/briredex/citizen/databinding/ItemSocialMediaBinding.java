/*
 * Wraps the item_social_media layout, whose root is itself an AppCompatImageView. The binding
 * exposes nothing but that root, and bind only checks it for null and casts it.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;

public final class ItemSocialMediaBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private ItemSocialMediaBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the image view itself the result rather than the parent.
    View root = inflater.inflate(R.layout.item_social_media, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialMediaBinding bind(@NonNull View rootView) {
    // A null cast would succeed silently, so this check rejects null with the message rootView
    // before the binding is built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an AppCompatImageView; a plain ImageView or other view fails here with
    // ClassCastException.
    return new ItemSocialMediaBinding((AppCompatImageView) rootView);
  }
}
