/*
 * Binds the content_spaces layout: a CoordinatorLayout root holding a floating action button, a
 * RecyclerView and an included toolbar whose own views are wrapped in a nested ItemToolbarBinding.
 * inflate builds the tree and passes its root to bind. bind finds each view by id, hands the
 * toolbar subtree to ItemToolbarBinding.bind, and throws naming the first missing id.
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

public final class ContentSpacesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The included toolbar is held as its own binding rather than a raw View, so its child views are
   * reached through itemToolbar's fields.
   */
  @NonNull
  public final ItemToolbarBinding itemToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentSpacesBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull ItemToolbarBinding itemToolbar, @NonNull RecyclerView recyclerView) {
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
  public static ContentSpacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, which bind casts. The
    // parent only supplies layout parameters, and attaching happens below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_spaces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSpacesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.itemToolbar;
      // Found as a plain View because only the presence of the id is checked here, and the nested
      // binding works out its children.
      View itemToolbar = rootView.findViewById(id);
      if (itemToolbar == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is looked up, so any failure it reports surfaces
      // ahead of a missing recyclerView.
      ItemToolbarBinding binditemToolbar = ItemToolbarBinding.bind(itemToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a CoordinatorLayout.
      return new ContentSpacesBinding((CoordinatorLayout) rootView, fab, binditemToolbar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
