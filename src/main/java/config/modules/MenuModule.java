/*
 * Holds the shared, ordered list of side-menu items and finds where a module type sits in it.
 */
package config.modules;

import config.MenuItem;
import config.ProductModuleType;

import java.util.ArrayList;
import java.util.List;

public class MenuModule {

    public static final MenuModule shared = new MenuModule();
    public List<MenuItem> menuItems;

    private MenuModule() {
        this.menuItems = new ArrayList<>();
    }

    /**
     * Package-private; true when the type appears anywhere in the list.
     */
    boolean isMenuActive(ProductModuleType moduleType) {
        return menuIndex(moduleType) != -1;
    }

    /**
     * A linear scan that returns the first matching index, or -1 when the type is absent or the
     * list is empty.
     */
    public int menuIndex(ProductModuleType moduleType) {
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem item = menuItems.get(i);
            if (item.type == moduleType) {
                return i;
            }
        }

        return -1;
    }
}
