/*
 * Splits a URL pattern around its ${token} placeholder into a prefix and a suffix, kept as a Sugar
 * record, so it can recognize matching URLs and cut the token out of them.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;

public class TokenUrl extends SugarRecord {
    public String starting;
    public String ending;

    public TokenUrl() {
    }

    public TokenUrl(String pattern) {
        String[] cut = pattern.split("\\$\\{token\\}");
        starting = cut[0];
        ending = cut.length == 1 ? "" : cut[1];
    }

    public boolean matches(String string) {
        return string.startsWith(starting) && string.endsWith(ending);
    }

    public String getToken(String fullUrl) {
        return fullUrl.replace(starting, "").replace(ending, "");
    }
}
