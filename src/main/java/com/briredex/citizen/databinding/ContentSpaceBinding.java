/*
 * Gives typed access to the ten views of the content_space layout under a ScrollView root. A
 * caller either calls inflate, which builds the view tree, optionally adds it to a parent and
 * hands the root to bind, or calls bind directly on a tree that is already inflated. bind looks up
 * each required view by id in a fixed order and builds the binding only when every lookup
 * succeeds. Otherwise it throws, naming the first id it could not find. All fields are final and
 * set once by the private constructor, so one binding always points into a single view tree.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briredex.citizen.R;
import com.briredex.citizen.components.ProfileEditTextView;
import com.briredex.citizen.components.ProfileSegmentView;
import com.briredex.citizen.components.ProfileStepButtonView;
import com.briredex.citizen.components.ProfileSwitchView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once a binding exists.
 */
public final class ContentSpaceBinding implements ViewBinding {
  /**
   * The root stays private and is returned by getRoot as a ScrollView, a narrower type than the
   * View that the ViewBinding interface declares.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addMeterButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ProfileSegmentView isHouseView;

  @NonNull
  public final RecyclerView meterList;

  @NonNull
  public final TextView metersTextview;

  @NonNull
  public final ProfileStepButtonView numAdultsView;

  @NonNull
  public final ProfileStepButtonView numChildrenView;

  @NonNull
  public final ProfileSwitchView poolSwitchView;

  @NonNull
  public final AppCompatImageView sliderImageView;

  @NonNull
  public final ProfileEditTextView spaceNameView;

  private ContentSpaceBinding(@NonNull ScrollView rootView, @NonNull Button addMeterButton,
      @NonNull TextView descriptionTextView, @NonNull ProfileSegmentView isHouseView,
      @NonNull RecyclerView meterList, @NonNull TextView metersTextview,
      @NonNull ProfileStepButtonView numAdultsView, @NonNull ProfileStepButtonView numChildrenView,
      @NonNull ProfileSwitchView poolSwitchView, @NonNull AppCompatImageView sliderImageView,
      @NonNull ProfileEditTextView spaceNameView) {
    this.rootView = rootView;
    this.addMeterButton = addMeterButton;
    this.descriptionTextView = descriptionTextView;
    this.isHouseView = isHouseView;
    this.meterList = meterList;
    this.metersTextview = metersTextview;
    this.numAdultsView = numAdultsView;
    this.numChildrenView = numChildrenView;
    this.poolSwitchView = poolSwitchView;
    this.sliderImageView = sliderImageView;
    this.spaceNameView = spaceNameView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the inflater can build layout parameters for the root. With attachToRoot true,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search and cast the wrong view. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.content_space, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSpaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, and id always holds the id of the lookup in progress. For
    // example, if both numAdultsView and spaceNameView are absent, the block breaks at
    // numAdultsView and the exception names that id.
    missingId: {
      id = R.id.addMeterButton;
      Button addMeterButton = rootView.findViewById(id);
      if (addMeterButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.isHouseView;
      ProfileSegmentView isHouseView = rootView.findViewById(id);
      if (isHouseView == null) {
        break missingId;
      }

      id = R.id.meterList;
      RecyclerView meterList = rootView.findViewById(id);
      if (meterList == null) {
        break missingId;
      }

      // The layout id is meters_textview, and the field takes its camel-case form metersTextview,
      // so searching the layout for the field name will not find it.
      id = R.id.meters_textview;
      TextView metersTextview = rootView.findViewById(id);
      if (metersTextview == null) {
        break missingId;
      }

      id = R.id.numAdultsView;
      ProfileStepButtonView numAdultsView = rootView.findViewById(id);
      if (numAdultsView == null) {
        break missingId;
      }

      id = R.id.numChildrenView;
      ProfileStepButtonView numChildrenView = rootView.findViewById(id);
      if (numChildrenView == null) {
        break missingId;
      }

      id = R.id.poolSwitchView;
      ProfileSwitchView poolSwitchView = rootView.findViewById(id);
      if (poolSwitchView == null) {
        break missingId;
      }

      id = R.id.sliderImageView;
      AppCompatImageView sliderImageView = rootView.findViewById(id);
      if (sliderImageView == null) {
        break missingId;
      }

      id = R.id.spaceNameView;
      ProfileEditTextView spaceNameView = rootView.findViewById(id);
      if (spaceNameView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Any other root passed to bind throws
      // ClassCastException here, only after all ten lookups have succeeded.
      return new ContentSpaceBinding((ScrollView) rootView, addMeterButton, descriptionTextView,
          isHouseView, meterList, metersTextview, numAdultsView, numChildrenView, poolSwitchView,
          sliderImageView, spaceNameView);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
