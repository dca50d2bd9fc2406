/*
 * Application entry point that, after SugarApp's own setup, applies the product configuration and
 * enables Crashlytics collection tagged with the device UUID. It then checks whether required app
 * splits are missing, logging that case and letting Play Core disable the app.
 */
package com.briredex.citizen.activities;

import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orm.SugarApp;
import com.briredex.citizen.helpers.Config;
import com.briredex.citizen.helpers.Log;

import config.ProductConfig;

public class MyApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        ProductConfig.shared.setupConfig();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setUserId(Config.getDeviceUuid(this));
        MissingSplitsManager splitsManager = MissingSplitsManagerFactory.create(this);
        if (splitsManager.isMissingRequiredSplits()) {
            Log.fb(new Exception("Missing required splits"));

            splitsManager.disableAppIfMissingRequiredSplits();
        }
    }
}
