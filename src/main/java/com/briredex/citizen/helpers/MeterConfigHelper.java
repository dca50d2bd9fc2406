/*
 * Drives back navigation in the meter configuration flow. nextStep pushes a manual meter location
 * fragment under a fixed back-stack name. onBackPressed uses that name to choose between a
 * confirmation dialog and closing the activity with RESULT_OK. The dialog either finishes the
 * activity or hands control to the listener's previousStep.
 */
package com.briredex.citizen.helpers;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.components.MeterConfigListener;
import com.briredex.citizen.fragments.ManualMeterLocationFragment;
import com.briredex.citizen.models.Meter;

public class MeterConfigHelper {

    private static final String METER_CONFIG_BACKSTACK_NAME = "meterConfig";

    /**
     * forwardCallback finishes the activity with RESULT_OK; backCallback calls
     * listener.previousStep. The positive button's colour change is passed to safeShow as its
     * action.
     */
    public static void showNavigateBackDialog(Activity activity, final MeterConfigListener listener) {
        MaterialDialog.SingleButtonCallback backCallback = (dialog, which) -> listener.previousStep();

        MaterialDialog.SingleButtonCallback forwardCallback = (dialog, which) -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        };

        final MaterialDialog dialog =
            DialogFactory.buildDialog(
                activity,
                R.string.attention,
                R.string.confirm_meter_step_back,
                R.string.confirm_meter_step_back_positive,
                R.string.confirm_meter_step_back_negative,
                forwardCallback,
                backCallback);

        DialogFactory.safeShow(
            activity,
            dialog,
            () ->
                dialog
                    .getActionButton(DialogAction.POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.accentAlt)));
    }

    /**
     * Each step replaces the container's fragment and adds a named back-stack entry, so popping
     * the stack restores the previous step.
     */
    public static void nextStep(AppCompatActivity activity, int containerId, Meter meter, Meter predecessor, Long meterId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, ManualMeterLocationFragment.newInstance(meter, predecessor, meterId))
                .addToBackStack(METER_CONFIG_BACKSTACK_NAME)
                .commit();
    }

    public static void previousStep(AppCompatActivity activity) {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Only a top back-stack entry named meterConfig triggers the dialog. With an empty stack or a
     * different top entry, the activity closes at once with RESULT_OK.
     */
    public static void onBackPressed(AppCompatActivity activity, MeterConfigListener listener) {
        int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName().equals(METER_CONFIG_BACKSTACK_NAME)) {
                MeterConfigHelper.showNavigateBackDialog(activity, listener);
                return;
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
