/*
 * Binds the user's meters to RecyclerView cards, or shows one placeholder row that opens meter
 * setup when the list is empty. Each card shows the meter's name and number, an optional service
 * pin labelled with the organization's own wording, and the last reading. It also shows
 * consumption in liters per day and the linked organization. A replaced meter gets a greyed card
 * with its successor's name, and its reading, consumption and delete controls are hidden. Taps
 * start other screens through the hosting MetersActivity, with request code 96 for readings and 98
 * for editing, and log a Firebase Analytics event and Crashlytics keys first.
 */
package com.briredex.citizen.components;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.AddReadingActivity;
import com.briredex.citizen.activities.MeterConfigureActivity;
import com.briredex.citizen.activities.MeterEditActivity;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.activities.ReadingsActivity;
import com.briredex.citizen.databinding.CardMeterBinding;
import com.briredex.citizen.databinding.EmptyListViewHolderBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.Wording;

import config.modules.MetersModule;

import java.util.List;

/**
 * Adapter for Meters RecyclerView
 */

public class MeterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An empty meters list shows one placeholder row instead of meter cards. The holder type is
     * chosen by emptiness, which getItemViewType reports too.
     */
    private final List<Meter> meters;
    /**
     * Supplies strings, colors and startActivityForResult, so results of the screens started from
     * cards return to this activity.
     */
    private final MetersActivity activity;
    /**
     * Owned by the caller. Each active card's delete button carries its bind-time position as a
     * tag, so this listener can tell which meter was tapped.
     */
    private final View.OnClickListener deleteListener;
    /**
     * Assigned in onCreateViewHolder, before any card can be tapped; meterEdit also reads it, so
     * it needs a holder to have been created first.
     */
    FirebaseAnalytics firebaseAnalytics;

    public MeterAdapter(MetersActivity activity, List<Meter> meters, View.OnClickListener deleteListener) {
        this.activity = activity;
        this.meters = meters;
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Fetched again from the parent's context each time a holder is created, which leaves the
        // field set to the latest instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(parent.getContext());

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The holder kind follows the list's emptiness at creation time, matching the view type
        // below, so the casts in onBindViewHolder hold.
        if (meters.isEmpty()) {
            EmptyListViewHolderBinding binding = EmptyListViewHolderBinding.inflate(inflater, parent, false);
            return new EmptyListViewHolder(binding);
        } else {
            CardMeterBinding binding = CardMeterBinding.inflate(inflater, parent, false);
            return new MeterViewHolder(binding);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder: 0 meters gives 1, and 3 meters give
        // 3.
        return meters.isEmpty() ? 1 : meters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the placeholder and 1 a meter card, so a pooled holder of one kind is never bound
        // as the other.
        return meters.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The placeholder's button opens meter configuration without asking for a result.
        if (meters.isEmpty()) {
            EmptyListViewHolder holder = (EmptyListViewHolder) _holder;
            holder.binding.emptyPlaceholder.setupView(
                    R.drawable.empty_meter,
                    R.string.meters_empty,
                    R.string.meter_setup, (view) -> {
                        Log.fb("Create from placeholder");
                        Intent intent = new Intent(activity, MeterConfigureActivity.class);
                        activity.startActivity(intent);
                    });
        } else {
            MeterViewHolder holder = (MeterViewHolder) _holder;
            fillMeterViewHolder(holder, position);
        }
    }

    private void fillMeterViewHolder(MeterViewHolder holder, int position) {
        Meter meter = meters.get(position);
        MeterReading mr = meter.getLastReading();
        holder.binding.meterNameTextView.setText(meter.getMeterName());
        String meterNumberText = String.format("%s: %s", activity.getString(R.string.meter_number), meter.getMeterNumber());
        holder.binding.meterNumberTextView.setText(meterNumberText);
        // The pin line appears only for a non-null, non-empty pin; otherwise it is hidden, so a
        // recycled card shows no stale pin.
        if (meter.servicePin != null && !meter.servicePin.isEmpty()) {
            // The organization is matched on its organization_id column, with the id passed as a
            // string. Without a match the label stays the generic service_pin string.
            List<Organization> organizations = Organization.find(Organization.class, "organization_id = ?", "" + meter.getOrganizationId());
            String servicePinText = activity.getString(R.string.service_pin);
            if (!organizations.isEmpty()) {
                // Only the first matching organization is searched, and if it has several
                // customer.alien_pin wordings the last one wins.
                for (Wording w : organizations.get(0).wordings()) {
                    if (w.getLangKey().equals("customer.alien_pin")) {
                        servicePinText = w.getValue();
                    }
                }
            }
            holder.binding.servicePinTextView.setText(String.format("%s: %s", servicePinText, meter.getServicePin()));
            holder.binding.servicePinTextView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.servicePinTextView.setVisibility(View.GONE);
        }
        // With no last reading the text is "- m3"; otherwise the value is formatted to the meter's
        // decimalPlaces.
        holder.binding.meterLastReadingTextView.setText(mr == null ? "- m3" : (Strings.format(mr.value, meter.decimalPlaces) + " m3"));

        //ALERT ICON
        holder.binding.alertIcon.setVisibility(meter.readings().size() >= 2 && !meter.canCalculateConsumption() ? View.VISIBLE : View.GONE);
        // The icon shows when the meter has two or more readings but consumption cannot be
        // calculated. When hidden, its listener is cleared so a recycled card keeps no handler for
        // another meter.
        if (holder.binding.alertIcon.getVisibility() == View.VISIBLE) {
            holder.binding.alertIcon.setOnClickListener((v) -> {
                Log.fb("Alert clicked");
                final MaterialDialog dialog = DialogFactory.buildDialog(
                        activity,
                        R.string.attention,
                        R.string.meter_readings_error,
                        R.string.button_ok
                );

                DialogFactory.safeShow(activity, dialog);
            });
        } else {
            holder.binding.alertIcon.setOnClickListener(null);
        }

        // Stays null unless canCalculateConsumption holds, which makes the text fall back to "-".
        Double consumption = null;
        if (meter.canCalculateConsumption()) {
            consumption = meter.getConsumption();
        }

        if (consumption != null) {
            // Scaled by 1000 and truncated toward zero by the int cast, so 0.1234 becomes 123.
            holder.binding.meterConsumptionTextView.setText(String.format("%s %s", (int) (consumption * 1000), activity.getString(R.string.liter_per_day)));
        } else {
            holder.binding.meterConsumptionTextView.setText("-");
        }

        if (meter.hasSuccessor()) {
            // Successor of this meter exists (Meter has been replaced).
            // Disable UI so it stays visible but cannot be interacted with.
            holder.binding.mainLL.setBackgroundColor(activity.getResources().getColor(R.color.disabled));
            holder.binding.addReadingButton.setVisibility(View.GONE);
            holder.binding.consumptionLL.setVisibility(View.GONE);
            holder.binding.deleteMeterButton.setVisibility(View.GONE);
            holder.binding.successorLL.setVisibility(View.VISIBLE);
            holder.binding.successorTV.setText(meter.getSuccessor().getMeterName());
            // The edit button keeps its listener below but reads alert_more, so a replaced meter
            // can still be opened.
            holder.binding.editMeterButton.setText(R.string.alert_more);
        } else {
            // Enable reading input and deletion for active meters, undoing what a recycled card
            // of a replaced meter had hidden or greyed.
            holder.binding.mainLL.setBackground(null);
            holder.binding.addReadingButton.setVisibility(View.VISIBLE);
            holder.binding.consumptionLL.setVisibility(View.VISIBLE);
            holder.binding.deleteMeterButton.setVisibility(View.VISIBLE);
            holder.binding.successorLL.setVisibility(View.GONE);
            // Uses request code 96, the same as the readings button, so the activity cannot tell
            // the two results apart by code.
            holder.binding.addReadingButton.setOnClickListener(v -> {
                Log.fb("New reading clicked");
                Intent intent = new Intent(activity, AddReadingActivity.class);
                intent.putExtra("EXTRA_METER_ID", meter.getId());
                intent.putExtra("extra_requested_reading", meter.hasRequestedReading());
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, intent.getExtras());
                // The Crashlytics keys are set before launching, so crash reports name this meter;
                // a missing server id is recorded as -1.
                FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meter.meterNumber);
                FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meter.customerNumber);
                FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", meter.getServerMeterId() == null ? -1L : meter.getServerMeterId().longValue());
                activity.startActivityForResult(intent, 96);
            });

            // The tag is the position at bind time and is refreshed on every bind of an active
            // card.
            holder.binding.deleteMeterButton.setTag(position);
            holder.binding.deleteMeterButton.setOnClickListener(deleteListener);

            holder.binding.editMeterButton.setText(R.string.button_edit_meter);
        }
        // Set for both active and replaced meters; skipMeterData false opens the full edit form.
        holder.binding.editMeterButton.setOnClickListener((v) -> meterEdit(meter, false));

        holder.binding.showReadingButton.setOnClickListener((v) -> {
            Log.fb("Readings clicked");
            Intent intent = new Intent(activity, ReadingsActivity.class);
            intent.putExtra("EXTRA_METER_ID", meter.getId());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, intent.getExtras());
            FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meter.meterNumber);
            FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meter.customerNumber);
            FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", meter.getServerMeterId() == null ? -1L : meter.getServerMeterId().longValue());
            activity.startActivityForResult(intent, 96);
        });

        //Fill organization info
        String organizationName = null;
        // Runs the same organization query as the pin label, this time for the name shown at the
        // bottom of the card.
        List<Organization> organizations = Organization.find(Organization.class, "organization_id = ?", "" + meter.getOrganizationId());
        if (organizations.size() > 0) {
            organizationName = organizations.get(0).getName();
            holder.binding.noOrganizationLL.setVisibility(View.GONE);
        } else if (meter.hasSuccessor()) {
            holder.binding.noOrganizationLL.setVisibility(View.GONE);
        } else {
            holder.binding.noOrganizationLL.setVisibility(View.VISIBLE);
            // The link prompt opens the edit screen with skipMeterData set to true.
            holder.binding.noOrganizationLL.setOnClickListener((v) -> {
                Log.fb("Link meter");
                meterEdit(meter, true);
            });
        }

        // A null name makes the label show the missing-organization text instead.
        holder.binding.meterOrganisationTV.setText(getLinkedOrganizationName(organizationName));
    }

    /**
     * Builds the organization label. When showLinkedOrganizationName is on, the text is the
     * description plus a space in secondary color, then the name in bold. When it is off, the text
     * is only the description, bold in secondary color. A null name gives the missing-name text,
     * bold in accentAlt, after the prefix if the prefix is shown.
     */
    private SpannableStringBuilder getLinkedOrganizationName(@Nullable String name) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String linkedOrganizationDescription = activity.getString(R.string.linked_organization_description);

        int color;

        // Secondary text is the default color, replaced only when the name is null.
        color = activity.getResources().getColor(R.color.secondary_text);

        if (MetersModule.shared.showLinkedOrganizationName) {
            ssb
                .append(linkedOrganizationDescription)
                .append(" ");

            // This span covers only the prefix appended so far; the bold span and the color span
            // below start after it.
            ssb.setSpan(
                new ForegroundColorSpan(color),
                0,
                ssb.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }

        String organizationName;
        if (name == null) {
            organizationName = activity.getString(R.string.missing_organization_name);
            color = activity.getResources().getColor(R.color.accentAlt);
        } else {
            if (MetersModule.shared.showLinkedOrganizationName) {
                organizationName = name;
            }
            else {
                organizationName = linkedOrganizationDescription;
            }
            
        }

        ssb
                .append(organizationName);

        // start is where the last append began: with a 10-character prefix and a 5-character name,
        // the length is 15 and start is 10.
        int start = ssb.length() - organizationName.length();
        ssb.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                ssb.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        ssb.setSpan(
                new ForegroundColorSpan(color),
                start,
                ssb.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        return ssb;
    }

    /**
     * Opens the edit screen with both the meter object and its id, and with skipMeterData choosing
     * whether the meter fields are skipped. The result returns to the activity under request code
     * 98.
     */
    public void meterEdit(Meter meter, boolean skipMeterData) {
        Log.fb("Edit clicked");
        Intent intent = new Intent(activity, MeterEditActivity.class);
        intent.putExtra("EXTRA_METER", meter);
        intent.putExtra("EXTRA_METER_ID", meter.getId());
        intent.putExtra("skip_meter_data", skipMeterData);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, intent.getExtras());
        FirebaseCrashlytics.getInstance().setCustomKey("set_meter_number", meter.meterNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("set_customer_number", meter.customerNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("set_server_meter_id", meter.getServerMeterId() == null ? -1L : meter.getServerMeterId().longValue());
        activity.startActivityForResult(intent, 98);
    }

    /**
     * Simple ViewHolder class
     */
    public static class MeterViewHolder extends RecyclerView.ViewHolder {

        CardMeterBinding binding;

        public MeterViewHolder(CardMeterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // bringToFront moves the alert icon last in its parent's children, so it is drawn
            // above any sibling it overlaps.
            binding.alertIcon.bringToFront();
        }
    }
}
