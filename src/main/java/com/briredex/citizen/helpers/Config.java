package com.briredex.citizen.helpers;

import android.content.Context;

import java.util.UUID;

/**
 * Device identity and start-up switches.
 */
public class Config {

    /**
     * Made once, on first use, and kept in the preferences, so it stays the same for the life of
     * the installation.
     */
    public static synchronized String getDeviceUuid(Context context) {
        String uuid = SharedPreferenceHelper.getFromPreferences(context, "PREFERENCES_DEVICE_UUID");
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceHelper.storeToPreferences(context, "PREFERENCES_DEVICE_UUID", uuid);
        }
        return uuid;
    }

    /**
     * Mock data is only for development builds; this build carries none, so nothing is activated.
     */
    public static void mockData(Context context) {
    }
}
