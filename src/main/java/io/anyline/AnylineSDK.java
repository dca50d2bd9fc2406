package io.anyline;

import android.content.Context;

import at.nineyards.anyline.core.LicenseException;
import at.nineyards.anyline.core.PublicLicense;
import at.nineyards.anyline.core.exception_error_codes;

public class AnylineSDK {
    static {
        System.loadLibrary("opencv_java3_al");
        System.loadLibrary("anylineCore");
    }

    /** Initializes the AnylineSDK
     *
     * @param licenseKey the license key
     * @param context an android application context
     * @throws LicenseException if the license could not be initialized
     */
    public static void init(String licenseKey, Context context) throws LicenseException {
        // This runs outside the try, so a failure here is not converted into a LicenseException.
        String internalStorageDir = context.getFilesDir().getAbsolutePath();

        try {
            String packageId = context.getPackageName();
            String systemInfo = a.a();
            PublicLicense.init(licenseKey, internalStorageDir, packageId, systemInfo);
        } catch(LicenseException e) {
            // Rethrown as a new exception that carries the same code and reason.
            throw new LicenseException(e.errorCode(), e.reason());
        } catch(Exception e) {
            // Any other failure becomes LicenseNotInitialized, and the original cause is dropped.
            throw new LicenseException(exception_error_codes.LicenseNotInitialized.swigValue(), exception_error_codes.LicenseNotInitialized.toString());
        }
    }
}
