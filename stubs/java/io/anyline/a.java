// Stand-in for the Anyline SDK (not served here): the system information the licence check is
// given.
package io.anyline;

import android.os.Build;

class a {
    static String a() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}
