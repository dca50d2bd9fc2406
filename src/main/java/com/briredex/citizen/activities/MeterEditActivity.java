/*
 * Hosts the manual meter flow for editing an existing meter, chosen by the EXTRA_METER_ID extra.
 * setupView loads that meter from the database, titles the toolbar and opens either the meter-data
 * step or, with skip_meter_data, the location step in binding.container. Step changes and back
 * navigation go through MeterConfigHelper, with this activity as the MeterConfigListener it calls
 * back.
 */
package com.briredex.citizen.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterConfigListener;
import com.briredex.citizen.databinding.ActivityMeterEditBinding;
import com.briredex.citizen.fragments.ManualMeterConfigFragment;
import com.briredex.citizen.fragments.ManualMeterLocationFragment;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.MeterConfigHelper;
import com.briredex.citizen.models.Meter;

public class MeterEditActivity extends ResetableActivity implements MeterConfigListener {
    private ActivityMeterEditBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeterEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same MeterConfigHelper back handling as the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MeterConfigHelper.onBackPressed(this, this);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void resetFlow() {
        throw new RuntimeException("Not implementetetetet");
    }

    @Override
    public void nextStep(Meter meter, Meter predecessor, Long meterId) {
        Log.fb("Next step");
        // The container id is passed so later steps replace the one setupView added to the same
        // container.
        MeterConfigHelper.nextStep(this, binding.container.getId(), meter, predecessor, meterId);
    }

    @Override
    public void previousStep() {
        MeterConfigHelper.previousStep(this);
    }

    /**
     * PRIVATE METHODS
     */

    private void setupView() {
        // A missing extra gives -1; when no row has the id, meter is null and the code below
        // treats it as a new meter.
        Long meterId = getIntent().getLongExtra("EXTRA_METER_ID", -1);
        Meter meter = Meter.findById(Meter.class, meterId);
        itemToolbar = binding.itemToolbar;
        // A meter that already has a successor is titled as a manual setup rather than an edit.
        setupToolbar(meter != null && meter.hasSuccessor() ? R.string.navigation_manual_setup : R.string.navigation_meter_edit);
        backArrowAnimationSetup();
        Fragment fragment = null;
        // With "skip_meter_data" the flow opens directly on the location step. Without a stored
        // meter no id is handed on, as for a new meter.
        Long storedId = meter == null ? null : meter.getId();
        if (getIntent().getBooleanExtra("skip_meter_data", false)) {
            fragment = ManualMeterLocationFragment.newInstance(meter, null, storedId);
        } else {
            fragment = ManualMeterConfigFragment.newInstance(meter, storedId);
        }


        // A recreated activity gets its step back from the fragment manager, so none is added.
        if (getSupportFragmentManager().findFragmentById(binding.container.getId()) == null) {
            getSupportFragmentManager().beginTransaction().add(binding.container.getId(), fragment).commit();
        }
    }
}
