/*
 * Checks the news screen from end to end: the list loaded after sync, the filter dialog that hides
 * alerts, the detail page opened from an item, its share text, and parcelling an item that has no
 * start date. The detail page is built from the intent the list started. The share text is read by
 * calling the page's private share method through reflection.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.activities.NewsActivity;
import com.briredex.citizen.activities.NewsDetailActivity;
import com.briredex.citizen.models.News;
import com.briredex.citizen.networking.HTTPClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    @Test
    public void newsAndAlertsAreListedFilteredAndShared() throws Exception {
        synced("ida@example.org", "GRZ-4711");
        // The dialog count taken before the screen opens lets waitForDialogGone wait until the
        // screen's loading dialog is gone.
        int shown = ShadowDialog.getShownDialogs().size();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.newsRecyclerview);
        // The world's and the utility's news and alerts, from the news call, alerts first.
        waitForDialogGone(shown);
        // Four items, the first an alert; unchecking alerts below leaves two.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Frost warning", ((TextView) item(list, 0).findViewById(R.id.titleTextView)).getText().toString());

        shadowOf(news).clickMenuItem(R.id.menu_item_filter);
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) filter.getCustomView().findViewById(R.id.alarmsCheckbox)).setChecked(false);
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // While a filter is on, the filter menu icon is the filled drawable.
        assertEquals(R.drawable.filter_filled, shadowOf(((Toolbar) news.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_filter).getIcon()).getCreatedFromResId());

        item(list, 0).performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        // The item comes from the started intent's extra, so the page is checked against exactly
        // what it was given.
        News item = detail.getParcelableExtra("EXTRA_NEWS");
        assertEquals(item.getTitle(), ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.subtitleTextView)).getText().toString().endsWith(" - " + item.getOrganizationName()));
        // createShareIntent is private, so it is looked up and made accessible before it is
        // invoked on the page.
        Method share = NewsDetailActivity.class.getDeclaredMethod("createShareIntent");
        share.setAccessible(true);
        assertEquals(page.getString(R.string.share_news_text) + "\n" + HTTPClient.public_url + "web/news/detail/" + item.getServerID(),
                ((Intent) share.invoke(page)).getStringExtra(Intent.EXTRA_TEXT));

        // An item whose start date the server left out still goes to its page as a parcel.
        News undated = new News();
        undated.setFieldsFromJson(new JSONObject("{\"id\":9,\"title\":\"t\",\"details\":\"d\",\"is_alert\":0,\"organization_name\":\"o\"}"));
        Parcel parcel = Parcel.obtain();
        undated.writeToParcel(parcel, 0);
        // The position is rewound to zero so that createFromParcel reads from the start of what
        // writeToParcel wrote.
        parcel.setDataPosition(0);
        assertNull(((News) News.CREATOR.createFromParcel(parcel)).getDisplayDate());
    }
}
