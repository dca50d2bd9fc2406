/*
 * Shows locations in a ListView, each row holding the display name and an image loaded from the
 * location's URL. The part of the name that matches searchTerm is drawn in the accent color. The
 * rows are read straight from the list passed in rather than from ArrayAdapter's own storage,
 * which super is never given. So getItem and getCount are overridden to read that list, and
 * changes to it show once the view redraws.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ListItemLocationBinding;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.LocationInterface;

import java.util.List;

/**
 * Adapter for Locations ListView
 */
public class LocationListAdapter extends ArrayAdapter<LocationInterface> {

    private final Context context;
    /**
     * Held by reference, not copied into the ArrayAdapter, so its size and order are what the
     * ListView sees.
     */
    private final List<? extends LocationInterface> data;
    /**
     * Public and read on every getView, so a new value takes effect on the next redraw; the empty
     * default is passed to customRangeOf as is.
     */
    public String searchTerm = "";

    public LocationListAdapter(Context context, List<? extends LocationInterface> data) {
        super(context, 0);
        this.context = context;
        this.data = data;
    }

    @Override
    public LocationInterface getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationInterface item = getItem(position);

        ListItemLocationBinding binding;
        // A recycled row is re-bound to its existing views instead of being inflated again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = ListItemLocationBinding.inflate(inflater, parent, false);
        } else {
            binding = ListItemLocationBinding.bind(convertView);
        }

        String val = data.get(position).getDisplayName();
        // The pair's first and second values become the start and end offsets of the colored span
        // inside val, so they must lie within 0..val.length().
        Pair<Integer, Integer> range = Strings.customRangeOf(searchTerm, val);
        Spannable spannable = new SpannableString(val);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.accent)), range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.txt.setText(spannable, TextView.BufferType.SPANNABLE);

        // Picasso shows default_location until the image loads, and keeps it when the load fails.
        Picasso.get().load(item.getImageURL()).placeholder(R.drawable.default_location).into(binding.img);

        return binding.getRoot();
    }
}
