/*
 * Formats values as a parenthesised, comma-separated list for SQL IN clauses, each written with
 * its string form and unquoted: [3, 7] becomes "(3,7)" and an empty input "()".
 */
package com.briredex.citizen.helpers;

import android.text.TextUtils;

import java.util.Collection;

public class QueryHelper {

    public static <T> String buildArray(Collection<T> joinIds) {
        return "(" + TextUtils.join(",", joinIds) + ")";
    }

    public static <T> String buildArray(T[] joinIds) {
        return "(" + TextUtils.join(",", joinIds) + ")";
    }
}
