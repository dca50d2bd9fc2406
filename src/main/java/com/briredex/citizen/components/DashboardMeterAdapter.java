/*
 * Shows each meter as a row with its name and daily consumption, and reports row taps to a
 * listener. The listener is the context passed to the constructor when that context implements
 * Listener; otherwise it stays null and taps do nothing. The given list is kept as is, so later
 * changes to it show only after the adapter is notified.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.DashboardMeterViewholderBinding;
import com.briredex.citizen.models.Meter;

import java.util.List;

public class DashboardMeterAdapter extends RecyclerView.Adapter<DashboardMeterAdapter.ViewHolder> {
    public interface Listener {
        void meterClicked(Meter meter);
    }

    private final List<Meter> meters;
    private Listener listener;

    public DashboardMeterAdapter(Context context, List<Meter> meters) {
        this.meters = meters;
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        DashboardMeterViewholderBinding binding = DashboardMeterViewholderBinding.inflate(layoutInflater, parent, false);
        return new ViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(meters.get(position));
    }

    @Override
    public int getItemCount() {
        return meters.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DashboardMeterViewholderBinding binding;
        private final Context context;
        private final Listener listener;

        public ViewHolder(DashboardMeterViewholderBinding binding, Listener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.context = itemView.getContext();
            this.listener = listener;
        }

        public void bind(Meter meter) {
            binding.meterNameText.setText(meter.meterName);

            // Stays null when the meter cannot calculate consumption, and then prints as a dash.
            Double consumptionValue = null;
            if (meter.canCalculateConsumption()) {
                consumptionValue = meter.getConsumption();
            }

            // Consumption is multiplied by 1000 and truncated to a whole number, so 0.2456 shows
            // as 245 before the per-day liter unit; with no value the text is a dash and a space
            // before the unit.
            String meterValue = String.format("%s %s",
                    consumptionValue == null ? "- " : (int)(consumptionValue * 1000),
                    context.getString(R.string.liter_per_day));
            binding.meterValuePerDayText.setText(meterValue);
            // Set again on every bind, so a recycled row reports the meter it now shows.
            itemView.setOnClickListener(l -> {
                if (listener != null) {
                    listener.meterClicked(meter);
                }
            });
        }
    }
}
