package com.briredex.citizen.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Base of the screens behind registration: a back arrow in the toolbar and a way to the app's
 * system settings, where a refused permission can be granted.
 */
public class ResetableActivity extends WaterlooActivity {

    protected void backArrowAnimationSetup() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    protected void openSettingsPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
