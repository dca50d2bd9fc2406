/*
 * Presents one meter's readings as a list of cards, or a single placeholder row when the meter has
 * none. The constructor loads the readings, the reading errors and, if the meter allows
 * consumption calculation and there are at least two readings, the trend lists from a
 * ConsumptionCalculator built on the same readings. Each card shows the value, the date, a percent
 * trend, a source tag, an error icon and edit or delete buttons. Deleting removes the entry,
 * recomputes trends and refreshes the whole list. A tapped card is stored in selectedIndex and
 * highlighted on the next bind.
 */
package com.briredex.citizen.components;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.AddReadingActivity;
import com.briredex.citizen.activities.ReadingsActivity;
import com.briredex.citizen.databinding.CardReadingBinding;
import com.briredex.citizen.databinding.EmptyListViewHolderBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.ConsumptionCalculator;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.ReadingSource;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReadingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final ReadingsActivity activity;
    ConsumptionCalculator calculator;

    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(MeterReading obj);
    }

    private boolean withTrend;
    /**
     * Stays null unless trends were enabled and more than one reading existed at construction;
     * only the second list is read here, indexed by card position.
     */
    public Pair<List<Double>,List<Double>> consTrends;
    /**
     * Card positions are indices into this list, in the order returned by
     * getSortedReadings(false).
     */
    public final List<MeterReading> readings;
    /**
     * Each pair holds a string resource id for the message and the reading it concerns; readings
     * are matched to errors by id.
     */
    private final List<Pair<Integer,MeterReading>> errors;
    /**
     * The pattern comes from a string resource, so the date format follows the app's localized
     * resources.
     */
    private final SimpleDateFormat df;
    /**
     * Assigned in onCreateViewHolder, which always runs before any holder is bound, so the click
     * handlers find it set.
     */
    FirebaseAnalytics firebaseAnalytics;

    private final Meter meter;


    /**
     * -1 matches no position, so no card is highlighted until selectItem is called.
     */
    private int selectedIndex = -1;

    public static class ReadingViewHolder extends RecyclerView.ViewHolder{

        CardReadingBinding binding;

        public ReadingViewHolder(@NonNull CardReadingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ReadingsAdapter(ReadingsActivity activity, Meter meter, OnItemClickListener onItemClickListener) {
        withTrend = false;

        this.meter = meter;
        this.errors = meter.getReadingErrors();
        this.withTrend = meter.canCalculateConsumption();
        this.readings = meter.getSortedReadings(false);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        df = new SimpleDateFormat(activity.getString(R.string.android_datetime_dateHourMinutes));
        calculator = new ConsumptionCalculator(readings);
        // With zero or one reading no trend can be derived; consTrends stays null and every card
        // shows "-".
        if(readings.size() > 1 && withTrend) {
            consTrends = calculator.getReadingTrends(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        firebaseAnalytics = FirebaseAnalytics.getInstance(parent.getContext());

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // getItemViewType returns 1 whenever readings exist and 0 for the single placeholder row.
        if (viewType == 1) {
            CardReadingBinding binding = CardReadingBinding.inflate(layoutInflater, parent, false);
            return new ReadingViewHolder(binding);
        }
        else {
            EmptyListViewHolderBinding binding = EmptyListViewHolderBinding.inflate(layoutInflater, parent, false);
            return new EmptyListViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        //No readings: show the empty placeholder
        if(readings.isEmpty()) {
            // A meter with a successor gets a placeholder without an add button, in line with the
            // rule below that hides edit and delete.
            if(meter.hasSuccessor()) {
                ((EmptyListViewHolder)holder).binding.emptyPlaceholder.setupView(R.drawable.empty_reading, R.string.readings_empty);
            }
            else {
                ((EmptyListViewHolder)holder).binding.emptyPlaceholder.setupView(R.drawable.empty_reading, R.string.readings_empty, R.string.button_add_reading, v->{
                    Intent intent = new Intent(activity, AddReadingActivity.class);
                    intent.putExtra("EXTRA_METER_ID", meter.getId());
                    intent.putExtra("extra_requested_reading",meter.hasRequestedReading());

                    // The intent's extras bundle is reused as the analytics event parameters.
                    Bundle bundle = intent.getExtras();
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    // These keys attach the meter's identifiers to any later crash report; a
                    // missing server meter id is recorded as -1.
                    FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meter.meterNumber);
                    FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meter.customerNumber);
                    FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", meter.getServerMeterId() == null ? -1 : meter.getServerMeterId());
                    activity.startActivity(intent);
                });
            }
        }
        //Readings present
        else {
            ReadingViewHolder readingHolder = (ReadingViewHolder) holder;
            showReadingViewHolder(readingHolder, position);
            return;
        }
    }

    private void showReadingViewHolder(ReadingViewHolder readingHolder, int index) {
        MeterReading reading = readings.get(index);
        Meter meter = reading.getMeter();
        // The reading's own meter sets the decimal places, and the value is shown in cubic metres.
        readingHolder.binding.readingValueTextView.setText(String.format("%s m³", Strings.format(reading.getValue(), meter.decimalPlaces)));

        readingHolder.binding.readingDate.setText(df.format(reading.getReadingDate()));


        // Only positions below size-2 get a trend; with 5 readings, positions 0, 1 and 2 show a
        // value and positions 3 and 4 show "-".
        if(withTrend && consTrends != null && index < readings.size()-2) {
            double curr = consTrends.second.get(index);

            // A positive change is coloured as bad and zero or less as good; only positive values
            // get a "+", and "%%" prints a literal percent sign, so 12.5 becomes "+", then
            // Strings.format(12.5, 2), then "%".
            readingHolder.binding.currConsumption.setTextColor(curr > 0 ? activity.getResources().getColor(R.color.trend_bad) : activity.getResources().getColor(R.color.trend_good));
            readingHolder.binding.currConsumption.setText(String.format("%s%s%%", curr > 0 ? "+" : "", Strings.format(curr, 2)));
        }
        else{
            readingHolder.binding.currConsumption.setTextColor(activity.getResources().getColor(R.color.secondary_text));
            readingHolder.binding.currConsumption.setText("-");
        }


        // The source is looked up by its id with a query on every bind.
        List<ReadingSource> sources = ReadingSource.find(ReadingSource.class,"source_id = ?",""+reading.getSource());
        // Requested readings never show a source tag, even when a source matches.
        if(sources.isEmpty() || reading.isRequestedReading()) {
            readingHolder.binding.readingTagCard.setVisibility(View.GONE);
        }
        else {
            // If several sources share the id, the first one returned is used.
            ReadingSource tag = sources.get(0);

            readingHolder.binding.readingTagCard.setVisibility(View.VISIBLE);
            readingHolder.binding.readingTagCard.setOnClickListener(view -> {
                Log.fb("Tag clicked");
                MaterialDialog dialog = DialogFactory.buildDialog(activity, tag.title, tag.description, R.string.button_ok);
                DialogFactory.safeShow(activity, dialog);
            });
            // Color.parseColor throws IllegalArgumentException if the stored colour string cannot
            // be parsed.
            readingHolder.binding.readingTagCard.setCardBackgroundColor(Color.parseColor(tag.color));
            readingHolder.binding.readingTagTV.setText(tag.title);
        }

        //Error attached to this reading, if any
        Pair<Integer,MeterReading> error = null;

        // A linear scan in which the first error whose reading id equals this reading's id wins;
        // those ids must not be null, because equals is called on them.
        for(Pair<Integer,MeterReading> readingError: errors) {
            if(readingError.second.getId().equals(reading.getId())) {
                error = readingError;
                break;
            }
        }

        if(error == null) {
            readingHolder.binding.errorIV.setVisibility(View.GONE);
        }
        else {
            // The error's first value is used as a string resource id for the dialog message.
            final Integer errorRes = error.first;
            readingHolder.binding.errorIV.setVisibility(View.VISIBLE);
            readingHolder.binding.errorIV.setOnClickListener(v -> {
                Log.fb("Error clicked");
                MaterialDialog dialog = DialogFactory.buildDialog(activity, activity.getResources().getString(R.string.title_attention), activity.getResources().getString(errorRes), R.string.button_ok);
                DialogFactory.safeShow(activity, dialog);
            });
        }

        //Do not allow editing or deleting of a reading if there is a successor
        if(this.meter.hasSuccessor() || (reading.isRequestedReading() && (this.meter.getRequestedReading() == null || this.meter.getRequestedReading().isInactive()))) {
            // Buttons are also hidden for a requested reading when the meter has no requested
            // reading or it is inactive.
            readingHolder.binding.actionButtonLL.setVisibility(View.GONE);
        }
        else {
            // A recycled card may come from a reading whose buttons were hidden.
            readingHolder.binding.actionButtonLL.setVisibility(View.VISIBLE);
            // Editing passes the reading id, the id of the reading's own meter and the requested
            // flag to AddReadingActivity.
            readingHolder.binding.editReadingButton.setOnClickListener(v -> {
                Log.fb("Edit clicked");
                Intent intent = new Intent(activity, AddReadingActivity.class);
                intent.putExtra("EXTRA_READING_ID", reading.getId());
                intent.putExtra("EXTRA_METER_ID", reading.getMeter().getId());
                intent.putExtra("extra_requested_reading",reading.isRequestedReading());

                Bundle bundle = intent.getExtras();
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", this.meter.meterNumber);
                FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", this.meter.customerNumber);
                FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", this.meter.getServerMeterId() == null ? -1 : this.meter.getServerMeterId());
                activity.startActivity(intent);
            });

            // A requested reading can be edited but not deleted.
            if(reading.isRequestedReading()) {
                readingHolder.binding.deleteReadingButton.setVisibility(View.GONE);
            }
            else {
                readingHolder.binding.deleteReadingButton.setVisibility(View.VISIBLE);
                readingHolder.binding.deleteReadingButton.setOnClickListener(v -> {
                    Log.fb("Delete clicked");
                    MaterialDialog deleteConfirmDialog = DialogFactory.buildDialog(activity, R.string.attention, R.string.reading_delete_confirm, R.string.button_delete, R.string.button_cancel, ((dialog, which) -> {
                        // The index was captured at bind time. Trends are recomputed only while
                        // more than one reading remains; with one left, size-2 is -1, so no card
                        // shows a trend. After the refresh, the reading is flagged deleted, saved
                        // and passed to the activity.
                        readings.remove(index);
                        if(this.readings.size() > 1) consTrends = calculator.getReadingTrends(false);
                        this.notifyDataSetChanged();
                        reading.setDeleted(true);
                        reading.save();
                        activity.deleteReading(reading);
                    }), null);
                    DialogFactory.safeShow(activity, deleteConfirmDialog);
                });
            }
        }

        // The theme attribute is resolved on every bind, following references, and its data is
        // used as the unselected colour.
        TypedValue resolvedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.viewBackgroundColor, resolvedValue, true);
        int normalColor = resolvedValue.data;
        // The colour is set on every bind, so a recycled card loses any highlight left over from a
        // previous position.
        readingHolder.binding.getRoot().setBackgroundColor(index == selectedIndex ? activity.getResources().getColor(R.color.accent) : normalColor);

        // The outside listener is called first, then selectItem stores the position and rebinds
        // every row.
        readingHolder.binding.cardView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(reading);
            }
            selectItem(index);
        });

    }

    @Override
    public int getItemCount() {
        // At least one item is reported so the placeholder row can appear when the list is empty.
        return readings.size() > 0 ? readings.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return readings.isEmpty() ? 0 : 1;
    }


    /**
     * The index is not range-checked; passing -1 clears the highlight. notifyDataSetChanged
     * rebinds every visible row.
     */
    public void selectItem(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

}
