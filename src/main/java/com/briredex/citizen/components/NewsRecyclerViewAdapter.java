/*
 * Shows news items in a RecyclerView and narrows them with a Filter whose query string is JSON for
 * NewsFilterOptions. The full list is copied once and is not changed afterwards. filteredList is
 * what gets displayed; it starts as all items, sorted by News.NewsComparator. performFiltering
 * builds a new subset, and publishResults swaps it in, re-sorts it, refreshes the view and reports
 * back to NewsActivity. Tapping a row opens NewsDetailActivity for that item.
 */
package com.briredex.citizen.components;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.legacy.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.NewsActivity;
import com.briredex.citizen.activities.NewsDetailActivity;
import com.briredex.citizen.models.News;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder>
        implements Filterable {

    private final List<News> news;
    private List<News> filteredList;

    private final NewsActivity activity;

    public NewsRecyclerViewAdapter(NewsActivity newsActivity, List<News> items) {
        activity = newsActivity;
        // Copying means later changes to the caller's list do not reach the adapter.
        this.news = new ArrayList<>(items);
        filteredList = new ArrayList<>();
        filteredList.addAll(this.news);
        sortDataSet();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        return new ViewHolder(new NewsCardCompoundView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        // Positions index the filtered list, consistent with getItemCount.
        News item = filteredList.get(position);
        holder.newsCard.setCardText(item);
        // The placeholder depends on the item type and shows until Picasso delivers the thumbnail.
        int placeholderResId = item.isAlert() ? R.drawable.alarm_thumb : R.drawable.news_thumb;
        Picasso.get().load(item.getThumbnailURL()).placeholder(placeholderResId)
                .into(holder.newsCard.binding.imageView);

        holder.itemView.setOnClickListener(l -> {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            // The whole News object travels in the intent under the key EXTRA_NEWS.
            intent.putExtra("EXTRA_NEWS", item);
            ActivityCompat.startActivity(activity, intent, null);
        });

    }

    /**
     * This is the unfiltered count. publishResults compares it with getItemCount to decide whether
     * the filter hides anything.
     */
    public int getOriginalItemCount() {
        return news.size();
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        NewsCardCompoundView newsCard;

        public ViewHolder(NewsCardCompoundView view) {
            super(view);
            newsCard = view;
        }
    }

    // Filtering

    @Override
    public Filter getFilter() {
        return new NewsFilter();
    }

    private class NewsFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // The query must be NewsFilterOptions serialized as JSON. An item is considered only
            // if its organization ID is in organizationIDs.
            NewsFilterOptions options =
                    new Gson().fromJson(charSequence.toString(), NewsFilterOptions.class);
            List<News> filteredList = new ArrayList<>();
            for (News currentNews : news) {
                if (options.organizationIDs.contains(currentNews.getOrganizationId())) {
                    boolean alertApplies = options.withAlarms && currentNews.isAlert();
                    boolean newsApplies = options.withNews && !currentNews.isAlert();
                    // If both flags are set, every item of a selected organization passes. With
                    // only withAlarms, only alerts pass; with only withNews, only non-alerts pass;
                    // with neither flag, nothing passes. For example, a non-alert under
                    // alarms-only has both applies flags false and is skipped.
                    if (options.withAlarms && options.withNews) {
                        filteredList.add(currentNews);
                    } else if (alertApplies) {
                        filteredList.add(currentNews);
                    } else if (newsApplies) {
                        filteredList.add(currentNews);
                    }
                }
            }
            Filter.FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence,
                                      Filter.FilterResults filterResults) {
            // The unchecked cast holds because performFiltering always stores a List<News> in
            // values.
            filteredList = (List<News>) filterResults.values;
            sortDataSet();
            notifyDataSetChanged();

            activity.checkEmptyList();
            // The filter counts as active only when items were hidden, so options that keep every
            // item read as inactive.
            activity.showFilterActive(getOriginalItemCount() != getItemCount());
        }
    }

    /**
     * Sorts in place, so filteredList is always replaced or sorted before being shown.
     */
    private void sortDataSet() {
        Collections.sort(filteredList, new News.NewsComparator());
    }
}
