/*
 * Shows a comparison list when at least one active meter and one active space exist, and otherwise
 * a placeholder linking to the setup screen for whatever is missing. Data is reloaded and the
 * views chosen again on every onResume, so returning from a setup screen refreshes what is shown.
 * onCreate assigns the drawer, content and menu bindings before calling super.onCreate, and the
 * toolbar only after it.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.components.CompareListAdapter;
import com.briredex.citizen.databinding.ActivityComparisonBinding;
import com.briredex.citizen.databinding.ContentComparisonBinding;
import com.briredex.citizen.helpers.Helper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Space;

import java.util.List;

public class ComparisonActivity extends DrawerActivity {
    private ContentComparisonBinding content;
    /**
     * Both lists are null until the first onResume loads them.
     */
    private List<Meter> meters;
    private List<Space> spaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityComparisonBinding binding = ActivityComparisonBinding.inflate(getLayoutInflater());
        this.drawer = binding.getRoot();
        setContentView(this.drawer);
        this.content = binding.content;
        this.menuBinding = binding.menu;
        super.onCreate(savedInstanceState);
        this.itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.sidemenu_compare);
        drawerSetup();
        // false means items are not reversed.
        this.content.compareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.debug("gmm", "on resume");
        loadViewData();
        // Must follow loadViewData, since the choice of views reads the freshly loaded lists.
        showAppropriateViews();
    }

    private void showAppropriateViews() {
        Log.debug("sda", "show views");
        // A fresh adapter is built on each resume, and it is given neither list here.
        if (!this.meters.isEmpty() && !this.spaces.isEmpty()) {
            this.content.compareList.setAdapter(new CompareListAdapter());
            this.content.emptyListView.setVisibility(View.GONE);
            this.content.compareList.setVisibility(View.VISIBLE);
            return;
        }
        showEmptyPlaceholder();
    }

    private void showEmptyPlaceholder() {
        Intent nextActionIntent;
        int headerText;
        int actionText;
        this.content.compareList.setVisibility(View.GONE);
        // Meters are checked first, so with neither meters nor spaces the prompt is for meter
        // setup; with meters but no spaces it is for adding a space.
        if (this.meters.isEmpty()) {
            headerText = R.string.meters_empty;
            actionText = R.string.meter_setup;
            nextActionIntent = new Intent(this, MeterConfigureActivity.class);
        } else {
            headerText = R.string.no_space_created;
            actionText = R.string.add_space;
            nextActionIntent = new Intent(this, SpaceActivity.class);
        }
        // Tells the next screen which activity opened it, by class name under the sender_activity
        // key.
        nextActionIntent.putExtra("sender_activity", getClass().getName());
        Picasso.get().load(R.drawable.empty_meter).into(this.content.emptyListView.binding.iconView);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(headerText));
        // The end is exclusive, so text appended later is not given the title color.
        builder.setSpan(new ForegroundColorSpan(Helper.themeColor(R.attr.emptyListTitleColor, this)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("\n\n");
        // Start of the action text after the header and blank line: a 10-character header gives
        // 12, so the accent span runs from 12 to the end.
        int actionStart = builder.length();
        builder.append(getString(actionText));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), actionStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.content.emptyListView.binding.textView.setText(builder);
        this.content.emptyListView.binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.fb("Empty list clicked");
                // The intent chosen above is captured, so the click opens the screen for what was
                // missing when this placeholder was built.
                ComparisonActivity.this.startActivity(nextActionIntent);
            }
        });
        this.content.emptyListView.setVisibility(View.VISIBLE);
    }

    private void loadViewData() {
        // Re-read on each resume, so changes made on the setup screens show on return.
        this.meters = Meter.getActiveMeters();
        this.spaces = Space.getActiveSpaces();
        Log.debug("asd", "meters are now: " + this.meters.toString());
    }
}
