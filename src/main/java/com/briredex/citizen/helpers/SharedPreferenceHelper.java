/*
 * Thin wrappers that read, write, test and delete string values in one private preference file
 * named by mPrefName, opening the file on each call.
 */
package com.briredex.citizen.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    private final static String mPrefName = "CITIZENPREFERENCES";

    public static void storeToPreferences(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    public static String getFromPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        // Null for a key that was never stored or was deleted.
        return preferences.getString(key, null);
    }

    public static boolean preferencesHas(Context applicationContext, String preferenceKey) {
        SharedPreferences preferences = applicationContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        // True only when a non-null string is stored under the key.
        return preferences.getString(preferenceKey, null) != null;
    }

    public static void deleteFromPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
    }
}
