/*
 * Gives subclasses a left side navigation drawer. drawerSetup attaches a toggle to the toolbar,
 * fills the NavigationView from MenuModule.shared.menuItems and adds alert badges to the
 * households and comparison entries when their data is incomplete. The id of each menu item is its
 * list index, and onNavigationItemSelected uses that id to find and start the target activity.
 * Subclasses must assign drawer, menuBinding and itemToolbar before calling drawerSetup. A back
 * press closes an open drawer first, and otherwise needs a second press within two seconds to
 * leave the screen.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.briredex.citizen.R;
import com.briredex.citizen.components.NoAnimationDrawerDrawable;
import com.briredex.citizen.databinding.ContentMenuBinding;
import com.briredex.citizen.helpers.Helper;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Space;

import config.ProductModuleType;
import config.modules.MenuModule;

import java.util.List;

/**
 * Drawer activity for managing drawers
 */
public class DrawerActivity extends ResetableActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Not assigned here: a subclass must set it before drawerSetup or any back press, because both
     * use it without a null check.
     */
    protected DrawerLayout drawer;
    /**
     * Its menu view is the NavigationView that drawerSetup fills and listens to.
     */
    protected ContentMenuBinding menuBinding;

    /**
     * Set by the first back press while the drawer is closed, and cleared by a runnable posted to
     * run 2000 ms later.
     */
    private boolean backPressedTwice = false;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The item id is the list index given in addMenuItems, so it indexes menuItems directly;
        // for example, the third entry has id 2.
        Class activityClass = MenuModule.shared.menuItems.get(item.getItemId()).getNavigationActivity();

        // Choosing the entry for the current screen only closes the drawer; otherwise the new
        // activity replaces this one, and finish keeps the back stack from growing.
        if (!getClass().equals(activityClass)) {
            startActivity(new Intent(this, activityClass));
            finish();
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (backPressedTwice) {
            super.onBackPressed();
        } else {
            // Example: a second press 1.5 s after the first reaches super.onBackPressed, while a
            // press at 2.5 s finds the flag cleared and shows the toast again.
            backPressedTwice = true;
            Toast.makeText(this, getString(R.string.android_back_press_double_close), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> backPressedTwice = false, 2000);
        }
    }

    /**
     * Sets up the toolbar and drawer
     */
    public void drawerSetup() {

        // Without a toolbar the method returns early, so neither the toggle nor any menu item or
        // badge is added.
        if (itemToolbar == null) return;

        NoAnimationDrawerDrawable toggle = new NoAnimationDrawerDrawable(this, drawer, itemToolbar.toolbar,
                R.string.android_navigation_drawer_open, R.string.android_navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = menuBinding.menu;
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each icon's own colour, so the theme tint applied in addMenuItems
        // is what shows.
        navigationView.setItemIconTintList(null);

        addMenuItems(navigationView);
        showAlertActionViewsIfWanted(navigationView);
    }

    /**
     * Add menu items to the side menu
     *
     * @param navigationView -- the container view to add items to
     */
    private void addMenuItems(NavigationView navigationView) {

        Menu m = navigationView.getMenu();

        // One colour from the iconsColor theme attribute is applied to every icon.
        int tint = Helper.themeColor(R.attr.iconsColor,this);

        List<config.MenuItem> menuItems = MenuModule.shared.menuItems;

        for (int i = 0; i < menuItems.size(); i++) {
            config.MenuItem menuItem = menuItems.get(i);
            Drawable icon = Helper.getDrawable(menuItem.getImageId(), this);
            DrawableCompat.setTint(icon,tint);
            // Every item uses group 0 and order 0, so the items keep their insertion order, and
            // their position matches the id i that is read back in onNavigationItemSelected.
            m.add(0, i, 0, menuItem.getTitleId()).setIcon(icon);
        }
    }

    /**
     * Show or hide the badge icon in the menu
     *
     * @param navigationView - The menu view to add the item to
     */
    private void showAlertActionViewsIfWanted(NavigationView navigationView) {

        List<Space> spaces = Space.getActiveSpaces();

        Menu menu = navigationView.getMenu();

        // Starts false for an empty list, so having no spaces counts as incomplete; otherwise it
        // stays true only if every space isFilled.
        boolean householdsCompleted = (spaces.size() > 0);
        for (Space s : spaces)
            householdsCompleted &= s.isFilled();

        if (!householdsCompleted) {
            int menuIndex = MenuModule.shared.menuIndex(ProductModuleType.households);
            // A result of -1 means the module has no menu entry, and no badge is set; otherwise
            // the index is used as the item's position in the menu.
            if (menuIndex != -1) {
                menu.getItem(menuIndex).setActionView(R.layout.menu_alert);
            }
        }

        List<Meter> meters = Meter.getActiveMeters();

        // Stays true when there are no meters, which is why the condition below also checks
        // meters.isEmpty separately.
        boolean canCalculate = true;

        for (Meter m : meters) {
            if (!m.canCalculateConsumption()) {
                canCalculate = false;
                break;
            }
        }

        // Example: two meters that can both calculate, but one unfilled space, gives badges on
        // both households and comparison.
        if (meters.isEmpty() || !canCalculate || !householdsCompleted) {
            int menuIndex = MenuModule.shared.menuIndex(ProductModuleType.comparison);
            if (menuIndex != -1) {
                menu.getItem(menuIndex).setActionView(R.layout.menu_alert);
            }
        }
    }

    /**
     * Resource id 0 means there is no second part; otherwise the two strings are joined directly,
     * with no separator.
     */
    private String parseUrl(@StringRes int linkRes, @StringRes int optional) {
        if (optional != 0){
            return getResources().getString(linkRes) + getResources().getString(optional);
        } else {
            return getResources().getString(linkRes);
        }
    }

    /**
     * The public method with a single View parameter has the signature Android needs for an
     * android:onClick handler declared in a layout.
     */
    public void urlClicked(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.home_url,0)));
        startActivity(i);
    }

    public void openFacebook(View view) {
        // The link resource and the account path resource are joined and opened with ACTION_VIEW;
        // the other social link handlers below follow the same pattern.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.facebook_link,R.string.facebook_url)));
        startActivity(i);
    }

    public void openLinkedin(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.linkedin_link,R.string.linkedin_url)));
        startActivity(i);
    }

    public void openTwitter(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.twitter_link,R.string.twitter_url)));
        startActivity(i);
    }

    public void openInstagram(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.instagram_link,R.string.instagram_url)));
        startActivity(i);
    }

    public void openYoutube(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(R.string.youtube_link, R.string.youtube_url)));
        startActivity(i);
    }
}
