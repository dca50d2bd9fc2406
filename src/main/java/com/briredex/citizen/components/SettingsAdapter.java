/*
 * Shows a list of SettingsType values in a RecyclerView, with a plain divider row for each spacing
 * entry and a setting row for every other entry. getItemViewType maps the type to a view type,
 * onCreateViewHolder picks the layout, and onBindViewHolder fills the icon, title, detail and
 * description from the type's resource ids. A tap on a row passes its type to the activity's
 * settingClicked.
 */
package com.briredex.citizen.components;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.R;
import com.briredex.citizen.activities.SettingsActivity;
import com.briredex.citizen.databinding.ItemSettingsBinding;
import com.briredex.citizen.databinding.ItemSettingsSpacerBinding;
import com.briredex.citizen.helpers.Helper;

import config.SettingsType;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SettingsActivity activity;
    /**
     * Positions map one-to-one to this list; the adapter keeps the list reference it is given.
     */
    private final List<SettingsType> settings;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int SETTINGS_ITEM = 1;
    private final int SPACING_ITEM = 2;

    public SettingsAdapter(SettingsActivity activity, List<SettingsType> settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public int getItemViewType(int position) {
        SettingsType setting = settings.get(position);
        if(setting == SettingsType.spacing) return SPACING_ITEM;
        return SETTINGS_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == SPACING_ITEM) {
            ItemSettingsSpacerBinding binding = ItemSettingsSpacerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SpacerViewHolder(binding);
        }
        else {
            ItemSettingsBinding binding = ItemSettingsBinding.inflate(layoutInflater, parent, false);
            return new SettingViewHolder(binding);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingsType item = settings.get(position);

        // Spacer rows have no views to fill.
        if(holder instanceof SpacerViewHolder) {
            //Do nothing just a dividing view
            return;
        }

        SettingViewHolder settingHolder = (SettingViewHolder) holder;

        if(item != SettingsType.spacing) {
            settingHolder.binding.icon.setImageDrawable(Helper.getDrawable(item.getImageId(), activity));
            settingHolder.binding.title.setText(item.getTitleId());

            // The current typeface is reused, so only the style changes between bold and normal.
            settingHolder.binding.title.setTypeface(settingHolder.binding.title.getTypeface(), item.isEmphasized() ? Typeface.BOLD : Typeface.NORMAL);
            // Emphasized items take their colour from a theme attribute; the others use the fixed
            // primary text colour.
            settingHolder.binding.title.setTextColor(item.isEmphasized() ? Helper.themeColor(R.attr.settingsEmphasizeColor, activity) : activity.getResources().getColor(R.color.primary_text));


            // -1 means no detail; the text is cleared to null so a recycled row keeps no old
            // detail.
            int detailId =  item.getDetailId(activity);
            if(detailId == -1) settingHolder.binding.detail.setText(null);
            else settingHolder.binding.detail.setText(detailId);

            int desciptionId = item.getDescriptionId();
            // -1 means no description, and then the whole description container is hidden rather
            // than only emptied.
            if(desciptionId == -1) {
                settingHolder.binding.descriptionTextView.setText(null);
                settingHolder.binding.descriptionLL.setVisibility(View.GONE);
            }
            else {
                settingHolder.binding.descriptionTextView.setText(desciptionId);
                settingHolder.binding.descriptionLL.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so it always refers to the item now shown in
            // this row.
            settingHolder.binding.buttonLL.setOnClickListener(v->{
                activity.settingClicked(item);
            });
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; this adapter has no placeholder row.
        return settings.size();
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder{

        ItemSettingsBinding binding;

        public SettingViewHolder(@NonNull ItemSettingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder{

        /**
         * The spacer holder keeps no binding because nothing in it is updated.
         */
        public SpacerViewHolder(@NonNull ItemSettingsSpacerBinding binding) {
            super(binding.getRoot());
        }
    }


    public interface Listener {
        void settingClicked(SettingsType type);
    }


}
