// Stand-in for the Anyline SDK (not served here): no licence is ever accepted, so the licence
// holds no features.
package at.nineyards.anyline.core;

public class LicenseCheck {

    private static final LicenseCheck instance = new LicenseCheck();

    public static LicenseCheck getInstance() {
        return instance;
    }

    public String getLicenseString() {
        return "{}";
    }
}
