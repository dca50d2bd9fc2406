// Stand-in for the Anyline SDK's licence check (not served here). The licence server cannot be
// had, so every key is refused, whatever it holds.
package at.nineyards.anyline.core;

public class PublicLicense {

    public static void init(String licenseKey, String storageDir, String packageId, String systemInfo) throws LicenseException {
        throw new LicenseException(exception_error_codes.LicenseKeyInvalid.swigValue(), exception_error_codes.LicenseKeyInvalid.toString());
    }
}
