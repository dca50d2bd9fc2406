/*
 * Covers the household list and form. A household created in the form reaches the backend on the
 * next sync and gets its server id stored locally. Deleting one moves its meters to the remaining
 * household. Leaving the form with unsaved changes asks first. The list syncs when it opens and
 * shows a progress dialog meanwhile; syncedList waits for that dialog to close before a test reads
 * backend or local data.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.ComparisonActivity;
import com.briredex.citizen.activities.SpaceActivity;
import com.briredex.citizen.activities.SpacesActivity;
import com.briredex.citizen.components.ProfileStepButtonView;
import com.briredex.citizen.components.ProfileSwitchView;
import com.briredex.citizen.models.Space;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseholdsTest extends AppTest {

    /**
     * The account every test here uses, keyed on the backend by this address.
     */
    private static final String EMAIL = "gina@example.org";

    /** The list, once its sync's progress dialog has come and gone. */
    private SpacesActivity syncedList() {
        // Counting the dialogs first makes the wait apply to one opened by this list, not one left
        // from an earlier screen.
        int shown = ShadowDialog.getShownDialogs().size();
        SpacesActivity spaces = Robolectric.buildActivity(SpacesActivity.class).setup().get();
        waitForDialogGone(shown);
        return spaces;
    }

    @Test
    public void createEditSyncAndDeleteHouseholds() throws Exception {
        synced(EMAIL, "GRZ-4711");
        SpacesActivity spaces = syncedList();
        RecyclerView list = spaces.findViewById(R.id.recyclerView);
        // Only the household created at sign-up exists so far.
        assertEquals(1, list.getAdapter().getItemCount());

        spaces.fabClicked(null);
        Intent create = shadowOf(spaces).getNextStartedActivity();
        // Building the form from the recorded intent gives it whatever extras the list passed.
        SpaceActivity form = Robolectric.buildActivity(SpaceActivity.class, create).setup().get();
        EditText name = form.findViewById(R.id.spaceNameView).findViewById(R.id.valueEditText);
        // The mask strips flag bits, so only the input class, plain text, is compared.
        assertEquals(InputType.TYPE_CLASS_TEXT, name.getInputType() & InputType.TYPE_MASK_CLASS);
        // The user taps the name field first; Robolectric tracks the focused view apart.
        name.requestFocus();
        shadowOf(form).setCurrentFocus(name);
        name.setText("Flat");
        ((ProfileSwitchView) form.findViewById(R.id.poolSwitchView)).binding.valueSwitch.setChecked(true);
        ProfileStepButtonView adults = form.findViewById(R.id.numAdultsView);
        adults.binding.stepButton.binding.addBtn.performClick();
        // Two taps on plus; the backend later holds 2 adults.
        adults.binding.stepButton.binding.addBtn.performClick();
        shadowOf(form).clickMenuItem(R.id.menu_item_save);
        // Saving from the menu closes the form.
        assertTrue(form.isFinishing());

        // Back on the list, the new household goes to the server and comes back with its id.
        spaces = syncedList();
        JSONObject flat = backend.account(EMAIL).spaces.get(1);
        assertEquals("Flat", flat.getString("name"));
        assertEquals(2, flat.getInt("num_adults"));
        // The checked pool switch arrives on the server as 1.
        assertEquals(1, flat.getInt("has_pool"));
        List<Space> local = Space.getActiveSpaces();
        assertEquals(2, local.size());
        // The local record keeps the server's id, which ties later syncs to the same household.
        assertEquals(flat.getLong("id"), local.get(1).serverID);

        // Deleting one moves its meters to the other and syncs the removal.
        RecyclerView synced = spaces.findViewById(R.id.recyclerView);
        // Position 0 is the original household, the one the scanned meter belongs to.
        item(synced, 0).findViewById(R.id.deleteSpaceButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        syncedList();
        assertEquals(1, backend.account(EMAIL).spaces.size());
        // The meter is now attached to the flat's server id.
        assertEquals(flat.getLong("id"), backend.account(EMAIL).meters.get(0).getLong("app_space_id"));
        assertEquals(1, Space.getActiveSpaces().size());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        // No token is scanned, so the household has no meters.
        synced(EMAIL);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class)
                .putExtra("EXTRA_SPACE_ID", Space.getActiveSpaces().get(0).getId());
        SpaceActivity form = Robolectric.buildActivity(SpaceActivity.class, edit).setup().get();
        // With nothing changed, back closes the form at once.
        form.onBackPressed();
        assertTrue(form.isFinishing());

        form = Robolectric.buildActivity(SpaceActivity.class, edit).setup().get();
        ((ProfileStepButtonView) form.findViewById(R.id.numChildrenView)).binding.stepButton.binding.addBtn.performClick();
        form.onBackPressed();
        assertEquals(form.getString(R.string.confirm_meter_step_back), latestDialogContent());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button keeps the form open.
        assertTrue(!form.isFinishing());
        form.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(form.isFinishing());
        // Leaving through the positive button discards the change, so the stored count stays 0.
        assertEquals(0, Space.getActiveSpaces().get(0).numChildren);
    }
}
