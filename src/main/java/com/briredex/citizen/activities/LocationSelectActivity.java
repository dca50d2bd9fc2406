/*
 * Shows a searchable list of countries, of the municipalities in a country, or of the
 * organizations in a municipality. The level is chosen by the int extra EXTRA_LOCATION, and
 * EXTRA_PARENT_LOCATION names the parent. locationList holds every entry for the level, and
 * filteredLocations is the list the adapter shows, rebuilt in place on each search change. A tap
 * returns RESULT_OK with the chosen id; up navigation returns RESULT_CANCELED; the
 * missing-location dialog can return NO_LOCATION_CLICKED.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.orm.query.Select;
import com.briredex.citizen.R;
import com.briredex.citizen.components.LocationListAdapter;
import com.briredex.citizen.databinding.ActivityLocationSelectBinding;
import com.briredex.citizen.databinding.ContentLocationSelectBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.Country;
import com.briredex.citizen.models.LocationInterface;
import com.briredex.citizen.models.Municipality;
import com.briredex.citizen.models.Organization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationSelectActivity extends ResetableActivity implements SearchView.OnQueryTextListener {

    /**
     * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
     * can tell this outcome apart.
     */
    public static final int NO_LOCATION_CLICKED = 1111;
    /* handles viewing */
    private ContentLocationSelectBinding content;
    /* model list */
    private final List<LocationInterface> locationList = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing stale rows.
     */
    private final List<LocationInterface> filteredLocations = new ArrayList<>();
    /* adapter */
    private LocationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLocationSelectBinding binding = ActivityLocationSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        content = binding.content;

        Log.fb("Location select");
        this.itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.location_select_title);

        setupView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location_menu, menu);

        // Search filtering is available only after the options menu has been created.
        setupSearch(menu.findItem(R.id.action_search));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void noLocationClicked(View view) {
        Log.fb("Missing location clicked");

        // Only the "without location" button has a listener, and it finishes the screen with
        // NO_LOCATION_CLICKED; the OK button is given no listener.
        DialogFactory.safeShow(this, DialogFactory.buildDialog(this,
                R.string.attention,
                R.string.location_missing_explain,
                R.string.button_location_without,
                R.string.button_ok,
                (dialog, which) -> deleteOrgInfo(),
                null));
    }

    /**
     * Setup the view. Fill the location list for the requested level and set up the list view.
     */
    private void setupView() {

        // A missing extra gives -1, which matches no case, so the list stays empty and the toolbar
        // keeps its title.
        switch (getIntent().getIntExtra("EXTRA_LOCATION", -1)) {
            // organizations of a municipality
            case 93:
                //noinspection ConstantConditions
                Municipality municipality = Municipality.findById(Municipality.class, getIntent().getLongExtra("EXTRA_PARENT_LOCATION", 0L));
                List<Organization> organizations = Organization.getOrganizationForMunicipality(municipality);
                // Organizations are sorted by their own compareTo; municipalities are ordered by
                // name in the query instead.
                Collections.sort(organizations);

                locationList.addAll(organizations);
                getSupportActionBar().setTitle(R.string.organization_select);
                break;
            // municipalities of a country
            case 94:
                // Here the parent is read as a String extra; if it is absent, String.valueOf turns
                // the null into the text "null" used in the query.
                List<Municipality> municipalities = Select.from(Municipality.class).where("country = ?", new String[]{String.valueOf(getIntent().getStringExtra("EXTRA_PARENT_LOCATION"))}).orderBy("name").list();
                locationList.addAll(municipalities);
                getSupportActionBar().setTitle(R.string.municipality_select);
                break;
            // all countries
            case 95:
                locationList.addAll(Country.listAll(Country.class));
                getSupportActionBar().setTitle(R.string.country_select);
                break;
        }

        // The list starts unfiltered, so every entry is shown until a search term is typed.
        filteredLocations.addAll(locationList);

        adapter = new LocationListAdapter(this, filteredLocations);
        content.locationListView.setAdapter(adapter);
        content.locationListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = getIntent();
            // position indexes the filtered list, so the tapped row is correct while filtering;
            // the id overwrites the level code in the caller's intent, and the other extras are
            // returned with it.
            intent.putExtra("EXTRA_LOCATION", adapter.getItem(position).getId());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Setup the search field for filtering locations by display name.
     *
     * @param menuItem the item to add search to
     */
    private void setupSearch(MenuItem menuItem) {
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Finishes with the no-location result
     */
    private void deleteOrgInfo() {
        setResult(NO_LOCATION_CLICKED);
        finish();
    }

    // Search methods

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting applies the same filter as typing.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String searchTerm) {
        filteredLocations.clear();

        for (LocationInterface locInt : locationList) {
            // An empty term keeps every entry; otherwise an entry is kept only when the second
            // value from customRangeOf is above 0.
            if (searchTerm.isEmpty() || Strings.customRangeOf(searchTerm, locInt.getDisplayName()).second > 0)
                filteredLocations.add(locInt);
        }

        // The term is handed to the adapter before the refresh, so the redrawn rows see the
        // current term.
        adapter.searchTerm = searchTerm;
        adapter.notifyDataSetChanged();

        // Returning false leaves the SearchView's default handling in place.
        return false;
    }
}
