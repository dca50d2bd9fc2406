/*
 * Lists the active spaces, refreshes them from the server on each resume, and lets the user delete
 * one or open SpaceActivity to create another. onResume first shows the locally stored list, then
 * after a short delay shows a loading dialog and requests a sync with this activity as the
 * callback target. httpCallSuccess merges the returned spaces into storage and rebuilds the
 * adapter on the UI thread; failures show an information dialog. Deleting deactivates a space and
 * moves its meters to the first remaining space, flagging both for sync.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.components.SpaceAdapter;
import com.briredex.citizen.databinding.ActivitySpacesBinding;
import com.briredex.citizen.databinding.ContentSpacesBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import org.json.JSONArray;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SpacesActivity extends DrawerActivity implements View.OnClickListener {

    private List<Space> spaces;
    /**
     * Set to null once dismissed, so the several callbacks that dismiss it can run in any order.
     */
    private MaterialDialog progressDialog;
    private SpaceAdapter adapter;
    private ContentSpacesBinding content;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivitySpacesBinding binding = ActivitySpacesBinding.inflate(getLayoutInflater());
        drawer = binding.getRoot();
        content = binding.content;
        menuBinding = binding.menu;
        itemToolbar = content.itemToolbar;
        setContentView(drawer);

        super.onCreate(savedInstanceState);
        setupToolbar(R.string.sidemenu_profile);
        drawerSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        spaces = Space.getActiveSpaces();
        content.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SpaceAdapter(this, spaces, this);
        content.recyclerView.setAdapter(adapter);

        progressDialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.android_space_updating);

        // After 300 ms the loading dialog is shown and the sync starts; its results arrive through
        // the httpCall overrides below.
        new Handler().postDelayed(() -> {
            DialogFactory.safeShow(this, progressDialog, 0);
            HTTPClient.getInstance(this).syncSpaces(this);
        }, 300);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(Gravity.LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing the field makes repeated calls harmless after the first dismissal.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void deleteSpace(Space space) {
        // A deletion only marks the space inactive and flags it for sync; it is then dropped from
        // the local list.
        space.active = false;
        space.shouldSync = true;
        space.save();
        spaces.remove(space);
        // After removal the first remaining space receives the deleted space's meters, so at least
        // one space must remain.
        Space defaultSpace = spaces.get(0);
        defaultSpace.addMeters(space.getActiveMeters());
        defaultSpace.shouldSync = true;
        defaultSpace.save();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Log.fb("Delete clicked");
        // The clicked view's tag holds the row position within spaces.
        final int index = Integer.parseInt(String.valueOf(v.getTag()));
        final Space space = spaces.get(index);

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                .title(R.string.attention)
                .content(getString(R.string.space_delete_sure) + " " + space.getName(this))
                .negativeText(R.string.button_cancel)
                .positiveText(R.string.button_delete)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    deleteSpace(space);
                });

        DialogFactory.safeShow(this, dialog);
    }

    public void fabClicked(View v) {
        Log.fb("Fab clicked");
        // No EXTRA_SPACE_ID is passed, so SpaceActivity gets -1 and edits a new space.
        Intent intent = new Intent(this, SpaceActivity.class);
        intent.putExtra("SPACE_ACTIVITY_TITLE", getString(R.string.title_profile));
        startActivity(intent);
    }

    /********************** HTTP callbacks *************************************/


    @Override
    public void httpCallSuccess(Response response, URLEnum urlEnum) {
        try {
            // The response body is read once here; the parsed ApiResponse is then passed to the
            // overload below.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            httpCallSuccess(response, urlEnum, apiResponse);
            if (apiResponse.wasSuccessFull() && apiResponse.hasPayload()
                    && apiResponse.getPayload().has("spaces")) {
                JSONArray spacesArray = apiResponse.getPayload().getJSONArray("spaces");
                // Server changes are written to storage first, then the active spaces are
                // reloaded, so the list reflects the merged state.
                JSONResponseHelper.syncSpaceChanges(spacesArray, this);
                spaces = Space.getActiveSpaces();
                // The new adapter and the dialog dismissal are posted to the UI thread.
                runOnUiThread(() -> {
                    adapter = new SpaceAdapter(SpacesActivity.this, spaces, SpacesActivity.this);
                    content.recyclerView.setAdapter(adapter);
                    dismissProgressDialog();
                });
            } else {
                dismissProgressDialog();
                handleFailedCallbacks(apiResponse);
            }
        } catch (Exception e) {
            // On any parse or sync error the overload still runs, with a null ApiResponse.
            httpCallSuccess(response, urlEnum, null);
            Log.fb(e);
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private void handleFailedCallbacks(ApiResponse apiResponse) {
        String message = apiResponse.getMessage();
        // A missing or empty server message falls back to the generic unknown-error text.
        if (message == null || message.isEmpty()) {
            message = getString(R.string.error_unknown);
        }
        DialogFactory.showInformationDialog(this, getString(R.string.attention), message);
    }

    @Override
    public void httpCallFailed(Call call, int code, String message, URLEnum urlEnum) {
        dismissProgressDialog();
        message = message == null ? getString(R.string.error_unknown) : message;
        DialogFactory.showInformationDialog(this, getString(R.string.attention), message);
    }

    @Override
    public void httpCallbackReset() {
        // The loading dialog is closed before the parent class's reset handling.
        dismissProgressDialog();
        super.httpCallbackReset();
    }

}
