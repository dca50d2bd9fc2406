/*
 * Lists one card per active space for comparing its consumption, plus an optional share card at
 * the end. getItemViewType picks the card for each position, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills compare and empty cards from the space at that
 * position; the share card needs no per-position data and is never bound. The space list is read
 * in the constructor and handed to the share holder, which filters it again on each click. The
 * item count and the view type both read canShareComparison, so the extra position exists only
 * while that flag is set.
 */
package com.briredex.citizen.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.activities.SpaceActivity;
import com.briredex.citizen.databinding.CardComparisonBinding;
import com.briredex.citizen.databinding.CardShareBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.networking.HTTPClient;

import config.modules.ComparisonModule;

import java.util.ArrayList;
import java.util.List;

public class CompareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // cached space objects
    private final List<Space> spaces;

    // View types
    private final int COMPARE_CARD = 0;
    private final int EMPTY_CONSUMPTION_CARD = 1;
    private final int SHARE_CARD = 2;

    public CompareListAdapter() {
        // Positions 0 to size-1 map directly onto this list; the share card, when present, sits at
        // index size.
        spaces = Space.getActiveSpaces();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before spaces.get, so the share position, which equals the list size, never
        // indexes past the end. Example: with 3 spaces and sharing on, positions 0-2 are spaces
        // and 3 is the share card.
        if (position == spaces.size() && ComparisonModule.shared.canShareComparison) {
            return SHARE_CARD;
        }

        Space space = spaces.get(position);
        // The three empty-card cases are tested in this order. A space reaches COMPARE_CARD only
        // with at least one person, readings to compute from and non-null comparison weights, the
        // same three tests shareableSpaces applies.
        if (space.numAdults + space.numChildren == 0) { // no household
            return EMPTY_CONSUMPTION_CARD;
        } else if (!space.canCalculateConsumption()) { // no readings at all
            return EMPTY_CONSUMPTION_CARD;
        } else if (space.getComparisonWeights() == null) { // unsupported combination
            return EMPTY_CONSUMPTION_CARD;
        } else {
            return COMPARE_CARD;
        }
    }

    @Override
    public int getItemCount() {
        // With no spaces the count is 0 even when sharing is allowed, so the share card never
        // appears on its own.
        if (spaces.isEmpty()) {
            return spaces.size(); // No button, if nothing to share
        } else {
            int shareButton = ComparisonModule.shared.canShareComparison ? 1 : 0;
            return spaces.size() + shareButton;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case COMPARE_CARD:
                // CompareCard leaves its layout detached, so only its binding is kept and the
                // binding's root becomes the item view.
                return new CompareCardVH(new CompareCard(context).binding);
            case EMPTY_CONSUMPTION_CARD:
                return new EmptyConsumptionCardVH(new EmptyComparisonCard(context));
            case SHARE_CARD:
                // The holder receives the adapter's own list, so the share dialog filters the same
                // spaces the cards show.
                return new ShareCardVH(new ShareCard(context).binding, spaces);
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides what to bind; a ShareCardVH matches neither check and stays as
        // it was built.
        if (holder instanceof CompareCardVH) {
            ((CompareCardVH) holder).bind(spaces.get(position));
        } else if (holder instanceof EmptyConsumptionCardVH) {
            ((EmptyConsumptionCardVH) holder).bind(spaces.get(position));
        }
    }

    //region Holder classes
    static class CompareCardVH extends RecyclerView.ViewHolder {
        public final CardComparisonBinding binding;
        private final Context context;

        public CompareCardVH(CardComparisonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = itemView.getContext();
        }

        public void bind(Space space) {
            String unit = context.getString(R.string.liter_per_day);
            Space.ComparisonValues values = space.getComparisonValues();

            // Header
            binding.spaceNameTextView.setText(space.getName(context));
            // Cleared on every bind, so a compare card never shows a group name.
            binding.spaceGroupTextView.setText("");

            // Get the data from the space and set it to the views
            binding.thresholdKVView.binding.valueTextField.setText(String.format("%d - %d %s", values.minThresh, values.maxThresh, unit));
            binding.valueKVView.binding.valueTextField.setText(String.format("%d %s", values.consumption, unit));
            binding.valuePersonKVView.binding.valueTextField.setText(String.format("%d %s", values.lPerPerson, unit));
            // GaugeView takes the max first, then the min, and maps the value onto a 0-180 degree
            // arc: with min 0, max 200 and value 50 the arrow targets 180*(50-0)/(200-0) = 45
            // degrees.
            binding.gauge.setValues(values.maxValue, values.minValue, values.value);

            // Must follow setValues, because the animation rotates to the degree setValues has
            // just computed; every bind starts it again.
            binding.gauge.startAnimation();
        }
    }

    static class EmptyConsumptionCardVH extends RecyclerView.ViewHolder {
        private final Context context;
        private final EmptyComparisonCard card;

        public EmptyConsumptionCardVH(EmptyComparisonCard card) {
            super(card);
            this.card = card;
            this.context = card.getContext();
        }

        public void bind(Space space) {
            // Read once and used both for the card texts and later in the click listener to choose
            // the screen to open.
            boolean canDisplayConsumption = space.canCalculateConsumption();

            // Set properties depending on reason of no data
            int titleRes = -1;
            int descriptionRes = R.string.compare_space_nodata;
            int buttonRes = -1;

            // Missing readings are checked before household and weights, the reverse of
            // getItemViewType's order, so a space failing several tests gets the readings message
            // and a button to the meters screen.
            if (!canDisplayConsumption) {
                titleRes = R.string.attention;
                descriptionRes = R.string.readings_consumption_impossible;
                buttonRes = R.string.calculation_impossible_button;
            } else if (space.numAdults + space.numChildren == 0) {
                // styleAsInfo switches the card to the white info look and rebuilds its action
                // button in the matching style.
                card.styleAsInfo();
                buttonRes = R.string.title_edit_profile;
            } else if (space.getComparisonWeights() == null) {
                card.styleAsInfo();
                buttonRes = R.string.title_edit_profile;
            } else {
                descriptionRes = -1;
            }

            card.binding.cardTitle.setText(titleRes == -1 ? space.getName(context) : context.getString(titleRes));
            card.binding.cardDescription.setText(descriptionRes);
            card.actionButton.setText(buttonRes);
            // Opens the space's profile screen when consumption can be calculated, otherwise the
            // meters list.
            card.actionButton.setOnClickListener(l -> {
                Log.fb("Check data clicked");

                final Intent intent;
                if (canDisplayConsumption) {
                    intent = new Intent(context, SpaceActivity.class);
                    // The space is passed both whole and by id, along with the edit-profile title
                    // for the opened screen.
                    intent.putExtra("EXTRA_SPACE", space);
                    intent.putExtra("EXTRA_SPACE_ID", space.getId());
                    intent.putExtra("SPACE_ACTIVITY_TITLE", context.getString(R.string.title_edit_profile));
                } else {
                    intent = new Intent(context, MetersActivity.class);
                }
                context.startActivity(intent);
            });
        }
    }

    static class ShareCardVH extends RecyclerView.ViewHolder {
        private final Context context;
        private final CardShareBinding binding;
        private final List<Space> spaces;

        public ShareCardVH(CardShareBinding binding, List<Space> spaces) {
            super(binding.getRoot());
            this.binding = binding;
            context = itemView.getContext();

            this.spaces = spaces;
            // Set once in the constructor, since sharing depends only on the list and not on the
            // position.
            binding.shareButton.setOnClickListener(l -> {
                Log.fb("Share clicked");
                shareSpaceClicked();
            });
        }

        private void shareSpaceClicked() {
            // Both lists come from the same filter over the same list in the same order, so a
            // dialog index picks the matching space in `shareable`.
            List<Space> shareable = shareableSpaces();
            List<String> choices = spaceNamesList();
            switch (choices.size()) {
                case 0:
                    // The cast requires the holder's context to be an Activity; any other context
                    // type throws ClassCastException here.
                    DialogFactory.safeShow((Activity) context, new MaterialDialog.Builder(context)
                            .content(R.string.no_space_available)
                            .positiveText(R.string.button_ok)
                    );
                    break;
                case 1:
                    // A single candidate is shared at once without showing a dialog.
                    share(shareable.get(0));
                    break;
                default:
                    DialogFactory.safeShow((Activity) context, new MaterialDialog.Builder(context)
                            .negativeColor(context.getResources().getColor(R.color.red))
                            .title(R.string.android_choose_household)
                            .items(choices)
                            .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                share(shareable.get(which));
                                return true;
                            })
                            .positiveText(R.string.button_choose)
                            .negativeText(R.string.button_cancel)
                    );
            }
        }

        private void share(Space space) {
            Space.ComparisonValues values = space.getComparisonValues();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The text is the localized message, a newline, then a link built from the per-person
            // use and both thresholds: with 120, 100 and 150 the path ends in
            // web/comparison/120/100/150.
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_consumption_text) +
                    "\n" + HTTPClient.public_url + "web/comparison/" + values.lPerPerson + "/" + values.minThresh + "/" + values.maxThresh);
            // The chooser lets the user pick the app to share with, under the given title.
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_title)));
        }

        // Spaces with consumption data, a household and their utility's comparison values, in list
        // order, as the comparison cards take them
        private List<Space> shareableSpaces() {
            List<Space> result = new ArrayList<>();

            for (Space space : spaces) {
                if (space.canCalculateConsumption() && (space.numAdults + space.numChildren > 0) && space.getComparisonWeights() != null) {
                    result.add(space);
                }
            }
            return result;
        }

        /**
         * Names follow shareableSpaces order, which keeps them aligned with the spaces that
         * shareSpaceClicked indexes.
         */
        private List<String> spaceNamesList() {
            List<String> names = new ArrayList<>();

            for (Space space : shareableSpaces()) {
                names.add(space.getName(context));
            }
            return names;
        }

    }
    //endregion
}
