/*
 * Shows news items, first from the local store and then from a server response, in a filterable
 * list inside a drawer screen. onCreate builds the views, derives the filter's organization IDs
 * from locally stored meters and organizations, and then starts the news request after a short
 * delay. httpCallSuccess swaps in a fresh adapter over the parsed list, and httpCallFailed shows
 * an error dialog. Both callbacks close the shared loading dialog through dismissDialog. The
 * filter dialog edits the shared newsFilter object, which is sent to the adapter's filter as a
 * Gson JSON string.
 */
package com.briredex.citizen.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.components.NewsFilterOptions;
import com.briredex.citizen.components.NewsFilterView;
import com.briredex.citizen.components.NewsRecyclerViewAdapter;
import com.briredex.citizen.databinding.ActivityNewsBinding;
import com.briredex.citizen.databinding.AppBarNewsBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Helper;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.QueryHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import config.modules.NewsModule;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class NewsActivity extends DrawerActivity implements NavigationView.OnNavigationItemSelectedListener{

    NewsRecyclerViewAdapter adapter;

    private AppBarNewsBinding content;

    private MenuItem filterMenuItem;

    List<News> news;
    MaterialDialog dialog;
    NewsFilterOptions newsFilter;
    private List<Organization> organizations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drawer and menuBinding are assigned from the binding before super.onCreate runs, so both
        // fields are already set while the superclass onCreate executes.
        ActivityNewsBinding binding = ActivityNewsBinding.inflate(getLayoutInflater());
        drawer = binding.getRoot();
        setContentView(drawer);
        content = binding.content;
        menuBinding = binding.menu;
        super.onCreate(savedInstanceState);
        Log.fb("News");

        itemToolbar = content.itemToolbar;
        setupToolbar(R.string.news);
        drawerSetup();

        viewSetup();

        filterSetup();

        // The loading dialog is kept in a field so that the HTTP callbacks can close it later
        // through dismissDialog.
        dialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.loading_news);

        // wait for any animations to finish
        new Handler().postDelayed(() -> {
            DialogFactory.safeShow(this, dialog, 0);
            HTTPClient.getInstance(this).getNews(this);
        }, 300);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home opens the drawer and consumes the event. The filter item opens its dialog but still
        // falls through to the superclass, whose result is returned.
        if (id == android.R.id.home) {
            drawer.openDrawer(Gravity.LEFT);
            return true;
        } else if (id == R.id.menu_item_filter) {
            showFilterDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news, menu);
        // The filter item is kept here so showFilterActive can swap its icon. The field stays null
        // until the menu has been created.
        filterMenuItem = menu.findItem(R.id.menu_item_filter);
        return true;
    }

    private void filterSetup() {
        // This call must come first, because the loop below reads the organizations field that it
        // fills.
        getMyOrganizations();
        newsFilter = new NewsFilterOptions();

        if (NewsModule.shared.showsWorldNews) {
            // ID 0 is added only when the module's showsWorldNews flag is set. For example, linked
            // organizations 5 and 7 with the flag on give the IDs 0, 5 and 7.
            newsFilter.organizationIDs.add(0L);
        }

        for (Organization org : organizations) {
            newsFilter.organizationIDs.add((long) org.getOrganizationID());
        }
    }

    private void viewSetup() {
        // The list starts with the news already stored locally. httpCallSuccess later replaces
        // both the list and the adapter.
        news = News.listAll(News.class);

        Picasso.get().load(R.drawable.empty_filter).into(content.emptyListView.binding.iconView);

        content.newsRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NewsRecyclerViewAdapter(this, news);
        content.newsRecyclerview.setAdapter(adapter);
    }

    private void getMyOrganizations() {
        // Meters with organization_id 0 are skipped. The HashSet removes repeats, so meters for
        // organizations 5, 5 and 7 yield "5" and "7" for the IN clause.
        List<Meter> meters = Meter.find(Meter.class, "organization_id != 0");
        Set<String> orgIDs = new HashSet<>();
        for (Meter m : meters) {
            orgIDs.add(m.organizationId+"");
        }

        organizations = Organization.find(Organization.class, String.format("organization_id IN %s", QueryHelper.buildArray(orgIDs)));
    }

    /**
     * The dismiss runs on the UI thread because the HTTP callbacks may arrive on another thread.
     * Setting the field to null afterwards makes later calls skip the dismiss.
     */
    private void dismissDialog() {
        if (this.dialog != null) {
            runOnUiThread(() -> {
                this.dialog.dismiss();
                this.dialog = null;
            });

        }
    }

    private void showFilterDialog() {
        // The filter view receives the same newsFilter instance. On confirm, that instance's
        // current state is serialized with Gson and handed to the adapter's filter as a string,
        // while Cancel only closes the dialog.
        NewsFilterView filterView = new NewsFilterView(this, newsFilter, organizations);
        DialogFactory.safeShow(this, new MaterialDialog.Builder(this)
                .title(R.string.android_filter_title)
                .customView(filterView, true)
                .positiveText(R.string.android_filter)
                .onPositive((dialog, which) -> {
                    Log.fb("Filter");
                    adapter.getFilter().filter(new Gson().toJson(newsFilter));
                })
                .negativeText(R.string.button_cancel));
    }

    public void checkEmptyList() {
        // The list and the empty placeholder are toggled so that exactly one of them is visible,
        // based on the adapter's current item count.
        if(adapter.getItemCount() == 0) {
            content.newsRecyclerview.setVisibility(View.GONE);
            content.emptyListView.setVisibility(View.VISIBLE);
        }else {
            content.emptyListView.setVisibility(View.GONE);
            content.newsRecyclerview.setVisibility(View.VISIBLE);
        }
    }

    public void showFilterActive(boolean active) {
        // A filled filter icon marks an active filter and the outline icon marks an inactive one.
        // This depends on onCreateOptionsMenu having set filterMenuItem.
        int drawableResId = active ? R.drawable.filter_filled : R.drawable.filter;
        this.filterMenuItem.setIcon(Helper.getDrawable(drawableResId, this));
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum urlEnum) {
        try {
            // The body is read once, and the parsed ApiResponse goes to the three-argument
            // overload. News is replaced only when the response reports success.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            httpCallSuccess(response,urlEnum, apiResponse);

            if (apiResponse.wasSuccessFull()) {
                news = JSONResponseHelper.parseNewsResponse(apiResponse);
                runOnUiThread(() -> {
                    // A new adapter is built on the UI thread over the parsed list. The empty view
                    // is shown when that list has no items.
                    adapter = new NewsRecyclerViewAdapter(this, news);
                    content.newsRecyclerview.setAdapter(adapter);
                    content.emptyListView.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When reading the body fails, the overload receives null instead of a parsed
            // response. The finally block closes the loading dialog on both paths.
            httpCallSuccess(response,urlEnum, null);
            Log.fb(e);
        }

        finally {
            dismissDialog();
        }
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String message, URLEnum urlEnum) {
        dismissDialog();
        // When the server gives no message, the generic unknown-error string is shown instead.
        MaterialDialog dialog = DialogFactory.buildDialog(this, R.string.attention, message == null ? getString(R.string.error_unknown) : message, R.string.button_ok);
        // The positive button's text is tinted with the accent color in the callback that runs
        // after the dialog is shown.
        DialogFactory.safeShow(this, dialog, () -> dialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.accent)));
        // After a failure the empty placeholder is shown, whatever the list currently holds.
        runOnUiThread(() -> content.emptyListView.setVisibility(View.VISIBLE));
    }

    @Override
    public void httpCallbackReset() {
        // The loading dialog is closed before the superclass performs its own reset.
        dismissDialog();
        super.httpCallbackReset();
    }
}
