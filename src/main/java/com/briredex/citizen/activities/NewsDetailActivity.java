/*
 * Shows one news item, taken as a parcelable from the "EXTRA_NEWS" intent extra, with its header
 * image, title, date, organization name and HTML body. viewSetup runs in onCreate and stores the
 * item in the news field, which createShareIntent reads later when the options menu is built. The
 * share action appears only when NewsModule.shared.shareNews is set. Up navigation rebuilds the
 * parent back stack when needed, or otherwise just finishes.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;

import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ActivityNewsDetailBinding;
import com.briredex.citizen.databinding.ContentNewsDetailBinding;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.News;
import com.briredex.citizen.networking.HTTPClient;

import config.modules.NewsModule;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NewsDetailActivity extends ResetableActivity {

    private ContentNewsDetailBinding content;
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNewsDetailBinding binding = ActivityNewsDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        content = binding.content;

        Log.fb("News detail");

        itemToolbar = binding.itemToolbar;
        setupToolbar(R.string.news);
        backArrowAnimationSetup();

        viewSetup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_OK is set before leaving. If the parent activity is not in this task, the
            // task stack is recreated from the parent intent; otherwise the activity finishes and
            // returns to the existing parent.
            setResult(RESULT_OK);
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_details, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);

        // The share intent is attached once, at menu creation, and uses the news item that
        // viewSetup loaded. When sharing is disabled, the item is removed from the menu.
        if (NewsModule.shared.shareNews) {
            ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            share.setShareIntent(createShareIntent());
        } else {
            menu.removeItem(item.getItemId());
        }
        return true;
    }

    private void viewSetup() {
        news = getIntent().getParcelableExtra("EXTRA_NEWS");

        // Alert items get the alarm placeholder image and the accentAlt title color. Other items
        // get the news placeholder and the primary text color.
        int placeholderRes = news.isAlert() ? R.drawable.alarm_placeholder : R.drawable.news_placeholder;
        Picasso.get().load(news.getImageURL()).placeholder(placeholderRes).into(content.headerImage);
        content.titleTextView.setText(news.getTitle());

        if (news.isAlert()) content.titleTextView.setTextColor(getResources().getColor(R.color.accentAlt));
        else content.titleTextView.setTextColor(getResources().getColor(R.color.primary_text));

        // The date pattern comes from a string resource, so its format follows the app's localized
        // resources.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(getString(R.string.android_datetime_date));
        DateTime newsDate = new DateTime(news.getDisplayDate());

        String date = dateFormatter.print(newsDate);
        // The subtitle reads as the formatted date, a dash, and then the organization name.
        content.subtitleTextView.setText(String.format("%s - %s", date, news.getOrganizationName()));

        // The body is parsed as HTML, and LinkMovementMethod makes the links in it tappable.
        content.detailTextView.setText(Html.fromHtml(news.getText()));
        content.detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the resource message, a newline, and the public detail link. For
        // example, server ID 42 gives public_url followed by "web/news/detail/42".
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_news_text) + "\n" + HTTPClient.public_url + "web/news/detail/"+news.getServerID());
        return shareIntent;
    }
}
