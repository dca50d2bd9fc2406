/*
 * Logging facade: debug and error messages are dropped, while fb sends messages and caught
 * exceptions to Firebase Crashlytics.
 */
package com.briredex.citizen.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Log {
    public static void debug(String msg) {
        debug("citizen", msg);
    }

    // intentionally a no-op
    public static void debug(String tag, String msg) {}

    public static void error(String msg) {
        error("citizen", msg);
    }

    // intentionally a no-op
    public static void error(String tag, String msg) {}

    public static void fb(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    /**
     * Records a non-fatal exception report; the JSON helpers call this from their catch blocks.
     */
    public static void fb(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
