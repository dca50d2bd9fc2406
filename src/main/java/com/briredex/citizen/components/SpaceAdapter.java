/*
 * Lists the user's spaces as cards, or one placeholder with an add button when there are none.
 * onCreateViewHolder, onBindViewHolder and getItemViewType all branch on whether the list is
 * empty. Each card shows the space name and a nested list of its active meters, built with a new
 * DashboardMeterAdapter on every bind. Editing opens SpaceActivity for a result. Deleting goes to
 * the shared deleteListener, which finds the position in the button's tag and is offered only
 * while more than one space exists.
 */
package com.briredex.citizen.components;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.R;
import com.briredex.citizen.activities.SpaceActivity;
import com.briredex.citizen.activities.SpacesActivity;
import com.briredex.citizen.databinding.CardSpaceBinding;
import com.briredex.citizen.databinding.EmptyListViewHolderBinding;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Space;

import java.util.List;

public class SpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SpacesActivity activity;
    private final List<Space> spaces;
    /**
     * A single listener is shared by all delete buttons; it tells them apart by the position
     * stored in the tag.
     */
    private final View.OnClickListener deleteListener;

    public SpaceAdapter(SpacesActivity activity, List<Space> spaces, View.OnClickListener deleteListener) {
        this.activity = activity;
        this.spaces = spaces;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The holder kind depends on whether the list is empty, as getItemViewType tells.
        if(spaces.size() == 0) {
            EmptyListViewHolderBinding binding = EmptyListViewHolderBinding.inflate(layoutInflater, parent, false);
            return new EmptyListViewHolder(binding);
        }
        else {
            CardSpaceBinding binding = CardSpaceBinding.inflate(layoutInflater, parent, false);
            return new SpaceViewHolder(binding);
        }
    }

    /**
     * Suppresses the lint check about keeping the position argument beyond the bind, which
     * fillSpaceViewHolder does by putting it in a tag and in lambdas.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(spaces.size() == 0) {
            ((EmptyListViewHolder)holder).binding.emptyPlaceholder.setupView(R.drawable.empty_meter, R.string.no_space_created, R.string.add_space, v->{
                Intent intent = new Intent(activity, SpaceActivity.class);
                intent.putExtra("SPACE_ACTIVITY_TITLE", activity.getString(R.string.title_profile));
                activity.startActivity(intent);
            });
        }
        else {
            SpaceViewHolder spaceViewHolder = (SpaceViewHolder)holder;
            fillSpaceViewHolder(spaceViewHolder, position);
        }
    }

    private void fillSpaceViewHolder(SpaceViewHolder spaceHolder, int index) {
        Space space = spaces.get(index);

        spaceHolder.binding.spaceNameTextView.setText(space.getName(activity));
        // Only active meters are listed on the card.
        List<Meter> spaceMeters = space.getActiveMeters();

        // A new layout manager and, below, a new adapter are set on every bind, replacing the ones
        // a recycled card carried.
        spaceHolder.binding.meterList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // With no meters, the empty message replaces the list container, but an adapter is still
        // set.
        if(spaceMeters.isEmpty()) {
            spaceHolder.binding.noMetersTextview.setVisibility(View.VISIBLE);
            spaceHolder.binding.metersRelativeLayout.setVisibility(View.GONE);
        }
        else {
            spaceHolder.binding.noMetersTextview.setVisibility(View.GONE);
            spaceHolder.binding.metersRelativeLayout.setVisibility(View.VISIBLE);
        }

        DashboardMeterAdapter meterAdapter = new DashboardMeterAdapter(activity, spaceMeters);
        spaceHolder.binding.meterList.setAdapter(meterAdapter);

        spaceHolder.binding.editSpaceButton.setOnClickListener(v -> {
            Log.fb("Edit clicked");
            Intent intent = new Intent(activity, SpaceActivity.class);
            // The Space object and its id are both passed; putExtra only accepts the object
            // because Space is Serializable or Parcelable.
            intent.putExtra("EXTRA_SPACE", space);
            intent.putExtra("EXTRA_SPACE_ID", space.getId());
            intent.putExtra("SPACE_ACTIVITY_TITLE", activity.getString(R.string.title_edit_profile));
            // Request code 101 lets the activity identify this result when the editor returns.
            activity.startActivityForResult(intent, 101);
        });

        // The last remaining space cannot be deleted; with two spaces, both cards show delete,
        // tagged 0 and 1.
        if(spaces.size() > 1) {
            spaceHolder.binding.deleteSpaceButton.setTag(index);
            spaceHolder.binding.deleteSpaceButton.setOnClickListener(deleteListener);
            spaceHolder.binding.deleteSpaceButton.setVisibility(View.VISIBLE);
        }
        else {
            spaceHolder.binding.deleteSpaceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One item stands for the placeholder when there are no spaces.
        return (spaces.isEmpty()) ? 1 : spaces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the placeholder and 1 a space card, so a pooled holder of one kind is never bound
        // as the other.
        return spaces.isEmpty() ? 0 : 1;
    }

    static class SpaceViewHolder extends RecyclerView.ViewHolder {
        CardSpaceBinding binding;
        SpaceViewHolder(CardSpaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


}
