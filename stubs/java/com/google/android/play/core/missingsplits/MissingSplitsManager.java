// Stand-in for Play Core's missing-splits API (not served here): this build is one whole APK, so
// no split is ever missing.
package com.google.android.play.core.missingsplits;

public class MissingSplitsManager {

    public boolean isMissingRequiredSplits() {
        return false;
    }

    public boolean disableAppIfMissingRequiredSplits() {
        return isMissingRequiredSplits();
    }
}
