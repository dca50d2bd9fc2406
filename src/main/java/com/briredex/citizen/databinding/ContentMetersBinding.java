/*
 * Binds the content_meters layout under a CoordinatorLayout root: a floating action button, a
 * nested toolbar and a RecyclerView. The toolbar is not stored as a view. bind hands its view to
 * ItemToolbarBinding.bind and keeps the resulting nested binding, so callers reach toolbar
 * children through itemToolbar.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briredex.citizen.R;

public final class ContentMetersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentMetersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ItemToolbarBinding itemToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fab = fab;
    this.itemToolbar = itemToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMetersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMetersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; addView attaches it afterwards only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_meters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMetersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookup order is fab, toolbar, then recyclerView, and the first absent view is the one named
    // in the exception.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      // The toolbar is fetched as a plain View because only its existence is checked here; its own
      // children are resolved by the nested binding.
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      // This runs before recyclerView is looked up, so any failure inside the nested bind surfaces
      // first even when recyclerView is also missing.
      ItemToolbarBinding binditemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another root type raises ClassCastException.
      return new ContentMetersBinding((CoordinatorLayout) rootView, fab, binditemToolbar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
