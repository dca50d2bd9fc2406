// Stand-in for the Anyline SDK (not served here).
package at.nineyards.anyline.core;

/**
 * Holds an error code and reason message.
 */
public class AnylineException extends Exception {

    private final int code;
    private final String reason;

    public AnylineException(int code, String reason) {
        super(reason);
        this.code = code;
        this.reason = reason;
    }

    public int errorCode() {
        return code;
    }

    public String reason() {
        return reason;
    }
}
