// Stand-in for the Anyline SDK (not served here).
package at.nineyards.anyline.core;

public class LicenseException extends AnylineException {

    public LicenseException(int code, String reason) {
        super(code, reason);
    }
}
