/*
 * Checks the comparison screen against the backend's household data: each household's daily use,
 * per person and against the utility's range, sharing that figure as a link, and what happens when
 * the range or the number of people is missing. Each test prepares the account with AppTest's
 * helpers and edits the backend's household records before the startup sync. It then builds the
 * comparison screen and reads its list items.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.activities.ComparisonActivity;
import com.briredex.citizen.activities.SpaceActivity;
import com.briredex.citizen.components.KeyValueComponent;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.networking.HTTPClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComparisonTest extends AppTest {

    /**
     * The account every test here uses; the backend keys its households, scans and meters by this
     * address.
     */
    private static final String EMAIL = "hugo@example.org";

    @Test
    public void householdConsumptionAgainstTheUtilitysRangeAndShared() throws Exception {
        signedUp(EMAIL);
        // Scanning the utility's token before the sync brings in the Kitchen meter's readings and
        // the utility's range that the card shows.
        backend.scan(EMAIL, "GRZ-4711");
        // The household's fields are set on the backend before the sync so the app downloads them;
        // the two adults halve the daily figure per person.
        backend.account(EMAIL).spaces.get(0).put("num_adults", 2).put("name", "Home");
        synced(EMAIL);
        ComparisonActivity comparison = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        RecyclerView list = comparison.findViewById(R.id.compareList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The household's card is at position 0 and the item with the share button at position 1.
        assertEquals(2, list.getAdapter().getItemCount());

        // Kitchen: 142.0 - 131.25 m³ in the 31 days of October, so 346 l a day, 173 a person; the
        // utility's house range is 100 - 160.
        View card = item(list, 0);
        assertEquals("Home", ((TextView) card.findViewById(R.id.spaceNameTextView)).getText().toString());
        String unit = comparison.getString(R.string.liter_per_day);
        // The range is written as low, " - ", high, then the unit.
        assertEquals("100 - 160 " + unit, ((KeyValueComponent) card.findViewById(R.id.thresholdKVView)).binding.valueTextField.getText().toString());
        assertEquals("346 " + unit, ((KeyValueComponent) card.findViewById(R.id.valueKVView)).binding.valueTextField.getText().toString());
        assertEquals("173 " + unit, ((KeyValueComponent) card.findViewById(R.id.valuePersonKVView)).binding.valueTextField.getText().toString());

        item(list, 1).findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser; the intent it shares travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(comparison).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link carries the per-person value, then the range's lower and upper ends, as path
        // segments: 173/100/160.
        assertEquals(comparison.getString(R.string.share_consumption_text) + "\n" + HTTPClient.public_url + "web/comparison/173/100/160",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void householdWithoutTheUtilitysRangeIsNotShared() throws Exception {
        // No token is scanned, so the household gets no range from a utility.
        signedUp(EMAIL);
        backend.account(EMAIL).spaces.get(0).put("num_adults", 2);
        synced(EMAIL);
        // A meter set up by hand, linked with no utility.
        new Meter("77001", null, null).save();
        ComparisonActivity comparison = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        RecyclerView list = comparison.findViewById(R.id.compareList);
        // With no range to compare with, sharing shows a dialog instead of starting a chooser.
        item(list, 1).findViewById(R.id.shareButton).performClick();
        assertEquals(comparison.getString(R.string.no_space_available), latestDialogContent());
    }

    @Test
    public void householdWithoutPeopleAsksForItsDetails() throws Exception {
        // num_adults is never set here, so the household has no people to divide by.
        synced(EMAIL, "GRZ-4711");
        ComparisonActivity comparison = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        LinearLayout card = item(comparison.findViewById(R.id.compareList), 0).findViewById(R.id.contentView);
        // The action button is the last child of the card's content view.
        Button action = (Button) card.getChildAt(card.getChildCount() - 1);
        assertEquals(comparison.getString(R.string.title_edit_profile), action.getText().toString());
        action.performClick();
        Intent edit = shadowOf(comparison).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is told which household to open through this extra.
        assertTrue(edit.hasExtra("EXTRA_SPACE_ID"));
    }
}
