/*
 * Edits one Space: the stored record whose id comes in the intent, or a new Space when no record
 * matches. All edits go to the working object `space`, while `spaceToSave` holds the stored values
 * until save. Each listener callback updates `space` and then calls spaceChanged, which compares
 * the two (plus the meter selection) and shows or hides the save menu item. The meter assignment
 * is kept apart in spaceMeters, reloaded from storage on every resume and changed through a
 * multi-choice dialog. Saving copies the fields and meters into spaceToSave, flags it for sync,
 * persists it and closes; leaving with unsaved edits asks for confirmation first.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.components.DashboardMeterAdapter;
import com.briredex.citizen.components.StepButton;
import com.briredex.citizen.databinding.ActivitySpaceBinding;
import com.briredex.citizen.databinding.ContentSpaceBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Space;

import java.util.ArrayList;
import java.util.List;

public class SpaceActivity extends ResetableActivity implements CompoundButton.OnCheckedChangeListener, TextWatcher, TextView.OnEditorActionListener, StepButton.OnValueChangeListener {

    /**
     * space is the working copy bound to the views; spaceToSave only receives the edits in
     * saveSpace and meanwhile serves as the baseline for change detection.
     */
    private Space space, spaceToSave;

    /**
     * Set only by spaceChanged; it controls the save item's visibility and whether back navigation
     * asks for confirmation.
     */
    private boolean hasChanges = false;

    private ContentSpaceBinding content;

    private DashboardMeterAdapter metersAdapter;
    /**
     * meters are all active meters offered in the dialog, originalMeters the space's meters as
     * loaded (the change baseline and the entries disabled in the dialog), and spaceMeters the
     * current selection shown by the adapter and saved.
     */
    private List<Meter> meters, originalMeters, spaceMeters;
    private long space_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySpaceBinding binding = ActivitySpaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        content = binding.content;

        // -1 when the intent carries no id, which is how SpacesActivity opens this screen to
        // create a space.
        space_id = getIntent().getLongExtra("EXTRA_SPACE_ID", -1);
        spaceToSave = Space.findById(Space.class, space_id);

        // With no matching record a fresh Space is edited, so this screen also serves as the
        // create form.
        if (spaceToSave == null) spaceToSave = new Space();

        // Edits go to this object so that spaceToSave stays unchanged for the equals check in
        // spaceChanged.
        space = Space.from(spaceToSave);

        itemToolbar = binding.itemToolbar;

        setupToolbar(getIntent().getStringExtra("SPACE_ACTIVITY_TITLE"));
        backArrowAnimationSetup();
        setDescriptionText();
        styleProfileViews();
    }

    @Override protected void onPause() { super.onPause(); }

    @Override public void onResume() {
        super.onResume();
        // Meter lists are rebuilt on each resume, which picks up meters added in
        // MeterConfigureActivity; this also resets the selection to the space's stored meters.
        setUpMeterList();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // The first menu item shows when there are edits or when no id was passed, so a new space
        // can be saved even if nothing was changed.
        menu.getItem(0).setVisible(hasChanges || space_id == -1);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_item_save) {
            saveSpace();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        if (hasChanges) {
            confirmNavigateBack();
        } else {
            finish();
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        forceKeyboardHide();
        // The pool switch and the segmented control both report here, so both fields are re-read
        // whatever fired; segment 0 means house, matching selectSegment in styleProfileViews.
        space.hasPool = content.poolSwitchView.binding.valueSwitch.isChecked();
        space.isHouse = content.isHouseView.binding.segmentedControl.selectedIndex == 0;
        spaceChanged();
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
        if (s != null) {
            // The name is taken only while its field has focus, so text set programmatically, as
            // in styleProfileViews, does not rename the space; spaceChanged still runs either way.
            if (getCurrentFocus() == content.spaceNameView.binding.valueEditText) {
                String newName = content.spaceNameView.binding.valueEditText.getText().toString();
                space.setName(newName);
            }
            spaceChanged();
        }
    }

    @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Dropping focus here also means later text changes to the field stop updating the
            // name until it is focused again.
            view.clearFocus();
            forceKeyboardHide();
            return true;
        }
        return false;
    }

    @Override public void onValueChange(StepButton stepButton, int oldValue, int newValue) {
        forceKeyboardHide();
        try {
            // Both counters are re-read whichever step button changed; a value that does not
            // parse, such as an empty string, resets both the model and the button to 0.
            space.numChildren = Integer.parseInt(content.numChildrenView.binding.stepButton.getNumber());
        } catch (NumberFormatException e) {
            Log.fb(e);
            space.numChildren = 0;
            content.numChildrenView.binding.stepButton.setNumber("0");
        }
        try {
            space.numAdults = Integer.parseInt(content.numAdultsView.binding.stepButton.getNumber());
        } catch (NumberFormatException e) {
            Log.fb(e);
            space.numAdults = 0;
            content.numAdultsView.binding.stepButton.setNumber("0");
        }
        spaceChanged();
    }

    public void assignMeterClicked(View v) {
        Log.fb("Assign meters clicked");
        forceKeyboardHide();
        // With no active meters there is nothing to choose, so the user is sent to create one
        // instead; the sender_activity extra carries this class name.
        if (meters.isEmpty()) {
            Intent intent = new Intent(this, MeterConfigureActivity.class);
            intent.putExtra("sender_activity", getClass().getName());
            startActivity(intent);
        } else {
            List<String> meterNames = new ArrayList<>();
            List<Integer> uneditableMeterIndexes = new ArrayList<>();
            List<Integer> originalSpaceMeterIndexes = new ArrayList<>();
            for (int i = 0; i < meters.size(); i++) {
                Meter meter = meters.get(i);
                meterNames.add(meter.getMeterName());
                // Meters the space already had when loaded are disabled and pre-ticked, so they
                // cannot be removed here. Example: meters [A,B,C], originalMeters [B], spaceMeters
                // [B,C] gives disabled {1} and preselected {1,2}.
                if (originalMeters.contains(meter)) {
                    uneditableMeterIndexes.add(i);
                }
                if (spaceMeters.contains(meter)) {
                    originalSpaceMeterIndexes.add(i);
                }
            }
            Integer[] disabledIndexes = uneditableMeterIndexes.toArray(new Integer[uneditableMeterIndexes.size()]);
            Integer[] originalSpaceIndexes = originalSpaceMeterIndexes.toArray(new Integer[originalSpaceMeterIndexes.size()]);
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                    .negativeColor(getResources().getColor(R.color.red))
                    .title(R.string.android_choose_meters)
                    .items(meterNames)
                    .itemsDisabledIndices(disabledIndexes)
                    .itemsCallbackMultiChoice(originalSpaceIndexes, (dialog1, which, text) -> {
                        // The list is refilled in place because the adapter holds this same list
                        // object; replacing the reference would leave the adapter showing the old
                        // one.
                        spaceMeters.clear();
                        for (Integer selectedIndex : which) {
                            spaceMeters.add(meters.get(selectedIndex));
                        }
                        metersAdapter.notifyDataSetChanged();
                        spaceChanged();
                        return true;
                    })
                    .positiveText(R.string.button_choose)
                    .negativeText(R.string.button_cancel);
            DialogFactory.safeShow(this, dialog);
        }
    }

    /********************** Helper Methods *************************************/

    /**
     * If the user clicks save we just pass the changes from space to spaceToSave and save it.
     */
    private void saveSpace() {
        Log.fb("Save clicked");
        // Fields are copied before the meters are set; shouldSync marks the record so it is sent
        // to the server on a later sync.
        spaceToSave.copy(space);
        spaceToSave.setMeters(spaceMeters);
        spaceToSave.shouldSync = true;
        spaceToSave.save();
        forceKeyboardHide();
        finish();
    }

    private void confirmNavigateBack() {
        // Only the positive button finishes the activity; the negative one keeps the user on the
        // screen with the edits intact.
        MaterialDialog.SingleButtonCallback doNothing = (dialog1, which) -> { /* Do nothing */ };

        MaterialDialog dialog = DialogFactory.buildDialog(this, R.string.attention, R.string.confirm_meter_step_back,
                R.string.confirm_meter_step_back_positive, R.string.confirm_meter_step_back_negative,
                (dialog1, which) -> finish(), doNothing
        );

        DialogFactory.safeShow(
                this,
                dialog,
                () -> dialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.accentAlt))
        );
    }

    /**
     * Called when when the user performs an action that could change the state of {@code space}
     * object. At this point we check if it is {@link Space#equals(Object) equal} to the spaceToSave
     * plus it has the same meters as {@code spaceToSave}.
     * <p/>
     * This method also calls {@link Activity#invalidateOptionsMenu()} when the item menu needs to
     * be shown/hidden.
     */
    private void spaceChanged() {
        // Meter lists are compared with List.equals, element by element and in order, so the same
        // meters in a different order count as a change.
        hasChanges = !space.equals(spaceToSave) || !spaceMeters.equals(originalMeters);
        invalidateOptionsMenu();
    }

    /**
     * Bold title and description separated by a line break, rendered through Html.fromHtml.
     */
    @SuppressWarnings("deprecation")
    private void setDescriptionText() {
        String descrString = "<b>" + getString(R.string.profile_explain_title) + "</b><br>" +
                getString(R.string.profile_explain_descr);
        content.descriptionTextView.setText(Html.fromHtml(descrString));
    }

    private void styleProfileViews() {
        Picasso.get().load(R.drawable.residence).into(content.spaceNameView.binding.iconView);
        Picasso.get().load(R.drawable.pool).into(content.poolSwitchView.binding.iconView);
        Picasso.get().load(R.drawable.number_adults).into(content.numAdultsView.binding.iconView);
        Picasso.get().load(R.drawable.number_adults).into(content.numChildrenView.binding.iconView);
        Picasso.get().load(R.drawable.residence).into(content.isHouseView.binding.iconView);

        // Caps the space name at 15 characters.
        content.spaceNameView.setMaxValueLength(15);

        content.spaceNameView.setValue(space.getName(this));
        content.poolSwitchView.checkSwitch(space.hasPool);
        content.numAdultsView.setValue("" + space.numAdults);
        content.numChildrenView.setValue("" + space.numChildren);
        content.isHouseView.binding.segmentedControl.selectSegment(space.isHouse ? 0 : 1);

        content.spaceNameView.binding.textView.setText(getString(R.string.profile_spacename));
        content.numAdultsView.binding.textView.setText(getString(R.string.profile_numadults));
        content.numChildrenView.binding.textView.setText(getString(R.string.profile_numchildres));
        content.poolSwitchView.binding.textView.setText(getString(R.string.profile_haspool));
        content.isHouseView.binding.textView.setText(getString(R.string.profile_ishouse));

        // Listeners are attached only after the views are filled, so the initial values do not
        // call spaceChanged, which reads spaceMeters that stays unset until onResume.
        content.spaceNameView.binding.valueEditText.addTextChangedListener(this);
        content.spaceNameView.binding.valueEditText.setOnEditorActionListener(this);
        content.poolSwitchView.binding.valueSwitch.setOnCheckedChangeListener(this);
        content.numChildrenView.binding.stepButton.setOnValueChangeListener(this);
        content.numAdultsView.binding.stepButton.setOnValueChangeListener(this);
        content.isHouseView.binding.segmentedControl.setListener(this);
    }

    private void setUpMeterList() {
        content.meterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Two separate calls supply the baseline and the editable selection that spaceChanged
        // compares.
        meters = Meter.getActiveMeters();
        originalMeters = spaceToSave.getActiveMeters();
        spaceMeters = spaceToSave.getActiveMeters();
        metersAdapter = new DashboardMeterAdapter(this, spaceMeters);
        content.meterList.setAdapter(metersAdapter);
    }
}
