/*
 * Wraps one ProductModuleType and maps it to the icon drawable, title string and activity class of
 * a side-menu entry. All three getters switch on the same type field and cover the same six types.
 * Any other type (menu, poi, eInvoice, support) gets -1 or null from every getter, so an item of
 * that type has no icon, title or screen.
 */
package config;

import com.briredex.citizen.R;
import com.briredex.citizen.activities.ComparisonActivity;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.activities.NewsActivity;
import com.briredex.citizen.activities.SettingsActivity;
import com.briredex.citizen.activities.SpacesActivity;

public class MenuItem {
    public ProductModuleType type;

    public MenuItem(ProductModuleType type) {
        this.type = type;
    }

    /**
     * The -1 fallback is not a real resource id, so a caller must check for it before using the
     * result as a drawable.
     */
    public int getImageId() {
        switch (this.type) {
            case dashboard:
                return R.drawable.dashboard;
            case meters:
                return R.drawable.meters_menu;
            case news:
                return R.drawable.news;
            case comparison:
                return R.drawable.stats;
            case households:
                return R.drawable.profile;
            case settings:
                return R.drawable.settings;
            default:
                return -1;
        }
    }

    /**
     * Uses the same type set as getImageId; an unmapped type returns -1 rather than a string id.
     */
    public int getTitleId() {
        switch (this.type) {
            case dashboard:
                return R.string.sidemenu_dashboard;
            case meters:
                return R.string.sidemenu_meters;
            case news:
                return R.string.sidemenu_news;
            case comparison:
                return R.string.sidemenu_compare;
            case households:
                return R.string.sidemenu_profile;
            case settings:
                return R.string.sidemenu_settings;
            default:
                return -1;
        }
    }

    /**
     * Returns a raw Class that can be used to start the screen; null means no screen exists for
     * that type, for example for menu or poi.
     */
    public Class getNavigationActivity() {
        switch (this.type) {
            case dashboard:
                return DashboardActivity.class;
            case meters:
                return MetersActivity.class;
            case news:
                return NewsActivity.class;
            case comparison:
                return ComparisonActivity.class;
            case households:
                return SpacesActivity.class;
            case settings:
                return SettingsActivity.class;
            default:
                return null;
        }
    }
}
