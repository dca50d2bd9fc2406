/*
 * Each kind of settings row carries its own display and navigation data: icon, title, optional
 * description and detail text, a URL resource, a bundled resource, an activity, and an emphasis
 * flag. Every getter returns -1, null or false for kinds it does not cover. At most one of
 * getNavigationUrl, getNavigationResource and getNavigationActivity returns a value for any kind,
 * so a row has at most one way to navigate.
 */
package config;

import android.content.Context;

import com.briredex.citizen.R;
import com.briredex.citizen.activities.EmailChangeActivity;
import com.briredex.citizen.helpers.ReadingReminder;
import com.briredex.citizen.helpers.SharedPreferenceHelper;

public enum SettingsType {

    /**
     * spacing has no case in any getter, so every method returns -1, null or false for it.
     */
    spacing, sync, changeEmail, reminders, logout, deleteAccount, about, tutorial,
    legal, imprint, acknowledgement;

    public int getImageId() {
        switch (this) {
            case sync:
                return R.drawable.resync;
            case changeEmail:
                return R.drawable.icon_email;
            case reminders:
                return R.drawable.notification;
            // logout and deleteAccount fall through to one shared icon; legal and imprint below do
            // the same.
            case logout:
            case deleteAccount:
                return R.drawable.logout;
            case about:
                return R.drawable.about;
            case tutorial:
                return R.drawable.icon_tutorial;
            case legal:
            case imprint:
                return R.drawable.privacy;
            case acknowledgement:
                return R.drawable.library;
            default:
                return -1;
        }
    }

    public int getTitleId() {
        switch (this) {
            case sync:
                return R.string.settings_resync;
            case changeEmail:
                return R.string.change_email;
            case reminders:
                return R.string.title_reading_reminder;
            case logout:
                return R.string.settings_logout;
            case deleteAccount:
                return R.string.settings_delete_account;
            case about:
                return R.string.settings_about;
            case tutorial:
                return R.string.settings_tutorial;
            case legal:
                return R.string.settings_legal;
            case imprint:
                return R.string.impressum;
            case acknowledgement:
                return R.string.settings_libs;
            default:
                return -1;
        }
    }

    /**
     * Only sync has a secondary description line; every other kind returns -1.
     */
    public int getDescriptionId() {
        if (this == sync) {
            return R.string.settings_resync_description;
        } else {
            return -1;
        }
    }

    /**
     * Only reminders has detail text, and it is read at call time. The method reads the stored
     * cycle string from shared preferences under a fixed key, parses it with Cycle.from, and maps
     * weekly, monthly or off to a string id. Any other cycle value breaks out of the switch and
     * returns -1, just as non-reminder kinds do.
     */
    public int getDetailId(Context context) {
        if (this == reminders) {
            String raw = SharedPreferenceHelper.getFromPreferences(context, "PREFERENCES_REMINDER_CYCLE_KEY");
            ReadingReminder.Cycle cycle = ReadingReminder.Cycle.from(raw);

            switch (cycle) {
                case weekly:
                    return R.string.weekly;
                case monthly:
                    return R.string.monthly;
                case off:
                    return R.string.off;
                default:
                    break;
            }
        }

        return -1;
    }

    /**
     * Returns the id of a string resource that holds a URL, not the URL itself; it must be
     * resolved through a Context to get the text.
     */
    public int getNavigationUrl() {
        switch (this) {
            case about:
                return R.string.about_url;
            case tutorial:
                return R.string.tutorial_url;
            case legal:
                return R.string.terms_url;
            case imprint:
                return R.string.impressum_url;
            default:
                return -1;
        }
    }

    /**
     * Only acknowledgement has one; it is also a string resource id, separate from the URL ids
     * above.
     */
    public int getNavigationResource() {
        if (this == acknowledgement) {
            return R.string.acknowledgement_url;
        } else {
            return -1;
        }
    }

    /**
     * Only changeEmail opens an activity; null tells the caller to use another form of navigation
     * or none.
     */
    public Class getNavigationActivity() {
        if (this == changeEmail) {
            return EmailChangeActivity.class;
        } else {
            return null;
        }
    }

    /**
     * True only for logout and deleteAccount, the same two rows that share the logout icon.
     */
    public boolean isEmphasized() {
        switch (this) {
            case logout:
            case deleteAccount:
                return true;
            default:
                return false;

        }
    }
}
