/*
 * Lists requested meter readings as cards with a status line, the meter name and one action
 * button, and reports button taps to a listener taken from the constructor's context when it
 * implements Listener. onBindViewHolder hands both the reading and the listener to the holder,
 * which restyles the card and rebuilds its button on every bind. Inactive readings get the alert
 * style and a dismiss button; active ones get the accent style and submit, edit or transmit text.
 * Whether a tap opens the reading or retries it depends only on whether the reading has a read
 * time.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.CardReadingTaskBinding;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.RequestedReading;

import java.util.List;

public class DashboardRequestedReadingAdapter extends RecyclerView.Adapter<DashboardRequestedReadingAdapter.ViewHolder> {

    public interface Listener {
        void requestedReadingClicked(RequestedReading reading);
        void retryRequestedReading(RequestedReading reading);
    }

    private final List<RequestedReading> readings;
    private Listener listener;

    public DashboardRequestedReadingAdapter(Context context, List<RequestedReading> readings) {
        this.readings = readings;
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        CardReadingTaskBinding binding = CardReadingTaskBinding.inflate(layoutInflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(readings.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.readings.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardReadingTaskBinding binding;
        public Button button;
        Context context;

        public ViewHolder(CardReadingTaskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.context = itemView.getContext();
        }

        /**
         * A new button is built on each call because its style comes from the themed context it is
         * created with; the old one is removed first, so the content view never holds two.
         */
        public void styleForRequestedReading() {
            binding.icon.setVisibility(View.GONE);
            binding.readingCardTitle.setTextColor(context.getResources().getColor(R.color.accent));
            if (button != null) {
                binding.contentView.removeView(button);
            }
            button = new Button(new ContextThemeWrapper(context, R.style.RaisedButton));
            button.setTextAppearance(context, R.style.RaisedButton);
            binding.contentView.addView(button);
        }

        public void styleForExpiredReading() {
            binding.icon.setVisibility(View.VISIBLE);
            binding.readingCardTitle.setTextColor(context.getResources().getColor(R.color.trend_bad));
            if (button != null) {
                binding.contentView.removeView(button);
            }
            // Uses the same replace-then-add step as styleForRequestedReading, but with the
            // alert-inverted style and the warning icon shown.
            button = new Button(new ContextThemeWrapper(context, R.style.RaisedButtonAlertInverted));
            button.setTextAppearance(context, R.style.RaisedButtonAlertInverted);
            binding.contentView.addView(button);
        }

        public void bind(RequestedReading reading, Listener listener) {
            Meter meter = reading.getMeter();
            // A reading without a meter is hidden and keeps no button; its button and texts stay
            // as the last bind left them. A recycled card is shown again for a reading with one.
            if (meter == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);

            // Color and state
            if (reading.isInactive()) {
                // Styling runs first because it creates the `button` that the text below is set
                // on.
                styleForExpiredReading();
                // An inactive reading with a submission is finished and one without is missed;
                // both offer only dismiss.
                if (reading.hasSubmission()) {
                    binding.readingCardMeterInfo.setText(context.getString(R.string.requested_reading_finished_subheader));
                } else {
                    binding.readingCardMeterInfo.setText(context.getString(R.string.requested_reading_missed_subheader));
                }
                button.setText(context.getString(R.string.requestedreading_dismiss));
            } else {
                styleForRequestedReading();
                binding.readingCardMeterInfo.setText(context.getString(R.string.requested_reading_subheader));
                // With no read time the button says submit, or edit when a submission exists; once
                // a read time is set it says transmit.
                if (reading.getReadAt() == null) {
                    button.setText(context.getString(reading.hasSubmission() ? R.string.requestedreading_edit : R.string.requestedreading_submit));
                } else {
                    button.setText(context.getString(R.string.requestedreading_transmit));
                }
            }
            // Meter name
            binding.readingCardDescription.setText(meter.getMeterName());
            // The click target depends only on the read time, for inactive cards too: with none
            // the reading is opened, with one it is retried. The listener is checked at tap time
            // because it may be null.
            if (reading.getReadAt() == null) {
                button.setOnClickListener(l -> {
                    if (listener != null) {
                        listener.requestedReadingClicked(reading);
                    }
                });
            } else {
                button.setOnClickListener(l -> {
                    if (listener != null) {
                        listener.retryRequestedReading(reading);
                    }
                });
            }
        }
    }
}
