// Stand-in for the Anyline SDK (not served here): the licence error codes.
package at.nineyards.anyline.core;

public enum exception_error_codes {
    LicenseKeyInvalid,
    LicenseNotInitialized;

    public int swigValue() {
        return ordinal() + 1;
    }
}
