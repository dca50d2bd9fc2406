/*
 * Builds a filter panel of checkboxes and writes every toggle straight into the NewsFilterOptions
 * object it was given. Construction inflates the layout and keeps the options and organization
 * list. adjustFilterViews then rebuilds one checkbox per organization, adds an extra tag-0 box
 * when NewsModule.shared.showsWorldNews is set, and syncs the alarm and news boxes from the
 * options. onCheckedChanged is the single listener for all these boxes and edits the options in
 * place.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.DialogFilterContentBinding;
import com.briredex.citizen.models.Organization;

import config.modules.NewsModule;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterView extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener {

    public NewsFilterView(Context context,
                          NewsFilterOptions filterOptions, List<Organization> organizations) {
        super(context);
        bindViews(context, filterOptions, organizations);
    }

    public NewsFilterView(Context context, AttributeSet attr) {
        super(context, attr);
        // The XML-inflation constructor starts with fresh options and no organizations, so no
        // organization boxes appear.
        bindViews(context, new NewsFilterOptions(), new ArrayList<>());
    }

    @SuppressWarnings("ConstantConditions")
    private void bindViews(Context context,
                           NewsFilterOptions filterOptions, List<Organization> organizations) {
        binding = DialogFilterContentBinding.inflate((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this, true);

        // The options are kept by reference, so a caller holding the same object sees every change
        // made in onCheckedChanged.
        this.filter = filterOptions;
        this.organizations = organizations;
        adjustFilterViews();
    }

    public void adjustFilterViews() {

        // Removing old boxes first lets adjustFilterViews be called again without duplicating
        // organization checkboxes.
        binding.checkboxContainer.removeAllViews();

        if (NewsModule.shared.showsWorldNews) {
            AppCompatCheckBox checkBox = getAppCompatCheckBox("Waterloo", 0L);
            binding.checkboxContainer.addView(checkBox);
        }

        for (int i = 0; i < organizations.size(); i++) {
            Organization organization = organizations.get(i);
            AppCompatCheckBox checkBox = getAppCompatCheckBox(organization.getName(),
                    (long) organization.getOrganizationID());
            binding.checkboxContainer.addView(checkBox);
        }

        // The provider section is shown only under the same world-news flag that adds the tag-0
        // box above.
        binding.filterProviderLL.setVisibility(NewsModule.shared.showsWorldNews ? View.VISIBLE : View.GONE);

        // On a repeated call the listener from the previous call is still attached and may fire
        // here, but it only writes back the value already in the options.
        binding.alarmsCheckbox.setChecked(filter.withAlarms);
        binding.alarmsCheckbox.setOnCheckedChangeListener(this);

        binding.newsCheckbox.setChecked(filter.withNews);
        binding.newsCheckbox.setOnCheckedChangeListener(this);
    }

    /**
     * The tag is a Long so it can be compared with the Long IDs in organizationIDs. The box starts
     * checked when its ID is already selected.
     */
    private AppCompatCheckBox getAppCompatCheckBox(String name, Long tag) {
        AppCompatCheckBox checkBox = new AppCompatCheckBox(getContext());
        ViewGroup.LayoutParams buttonParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setText(name);
        checkBox.setLayoutParams(buttonParams);
        checkBox.setTextColor(getResources().getColor(R.color.primary_text));
        checkBox.setChecked(filter.organizationIDs.contains(tag));
        checkBox.setTag(tag);
        checkBox.setOnCheckedChangeListener(this);
        return checkBox;
    }

    private NewsFilterOptions filter;
    private List<Organization> organizations;
    DialogFilterContentBinding binding;

    /**
     * Alarm and news boxes toggle the two boolean flags. Any other button is an organization box:
     * its tag is parsed back to a long and added to or removed from organizationIDs. For example,
     * unchecking the box tagged 42 removes 42.
     */
    @Override
    public void onCheckedChanged(CompoundButton button,
                                 boolean isChecked) {
        if (button == binding.alarmsCheckbox) {
            filter.withAlarms = isChecked;
        } else if (button == binding.newsCheckbox) {
            filter.withNews = isChecked;
        } else {
            if (isChecked) {
                filter.organizationIDs.add(Long.parseLong(button.getTag().toString()));
            } else {
                filter.organizationIDs.remove(Long.parseLong(button.getTag().toString()));
            }
        }
    }
}
