/*
 * Fills the shared module singletons with this product's configuration: the ordered side-menu
 * entries, feature flags for meters, news and comparison, and the ordered settings rows.
 * setupConfig writes fields on those singletons instead of returning a value. Until it runs,
 * MenuModule.shared and SettingsModule.shared hold empty lists and every flag is false. anylineKey
 * returns a constant string and does no other work.
 */
package config;

import config.modules.ComparisonModule;
import config.modules.MenuModule;
import config.modules.MetersModule;
import config.modules.NewsModule;
import config.modules.SettingsModule;

import java.util.ArrayList;

public final class ProductConfig implements IProductConfig {

    /**
     * The only instance, because the constructor is private.
     */
    public static ProductConfig shared = new ProductConfig();

    private ProductConfig() {

    }

    @Override
    public void setupConfig() {
        // Replaces the whole list, and list order is menu order, so menuIndex gives 0 for
        // dashboard and 5 for settings. The double-brace form builds an anonymous ArrayList
        // subclass and fills it in its initializer.
        MenuModule.shared.menuItems = new ArrayList<MenuItem>() {{
            add(new MenuItem(ProductModuleType.dashboard));
            add(new MenuItem(ProductModuleType.meters));
            add(new MenuItem(ProductModuleType.news));
            add(new MenuItem(ProductModuleType.comparison));
            add(new MenuItem(ProductModuleType.households));
            add(new MenuItem(ProductModuleType.settings));
        }};

        // Turns on all four meters flags, which would otherwise keep their default of false.
        MetersModule.shared.canSetupAutomatically = true;
        MetersModule.shared.canAddReadingAutomatically = true;
        MetersModule.shared.showLinkedOrganizationName = true;
        MetersModule.shared.handlesLocation = true;

        // Both news flags are set; their order does not matter because each is a separate field.
        NewsModule.shared.showsWorldNews = true;
        NewsModule.shared.shareNews = true;

        ComparisonModule.shared.canShareComparison = true;

        // List order is display order. spacing appears twice and splits the rows into three
        // groups: sync to reminders, then logout and deleteAccount, then about to acknowledgement.
        SettingsModule.shared.settings = new ArrayList<SettingsType>() {{
            add(SettingsType.sync);
            add(SettingsType.changeEmail);
            add(SettingsType.reminders);
            add(SettingsType.spacing);
            add(SettingsType.logout);
            add(SettingsType.deleteAccount);
            add(SettingsType.spacing);
            add(SettingsType.about);
            add(SettingsType.tutorial);
            add(SettingsType.legal);
            add(SettingsType.imprint);
            add(SettingsType.acknowledgement);
        }};
    }

    /**
     * The key is a compile-time constant; nothing here builds or checks it.
     */
    @Override
    public String anylineKey() {
        return "ewogICJsaWNlbnNlS2V5VmVyc2lvbiI6IDIsCiAgImRlYnVnUmVwb3J0aW5nIjogIm9uIiwKICAiaW1hZ2VSZXBvcnRDYWNoaW5nIjogdHJ1ZSwKICAibWFqb3JWZXJzaW9uIjogIjQiLAogICJtYXhEYXlzTm90UmVwb3J0ZWQiOiAwLAogICJhZHZhbmNlZEJhcmNvZGUiOiBmYWxzZSwKICAicGluZ1JlcG9ydGluZyI6IHRydWUsCiAgInBsYXRmb3JtIjogWwogICAgImlPUyIsCiAgICAiQW5kcm9pZCIKICBdLAogICJzY29wZSI6IFsKICAgICJCQVJDT0RFIiwKICAgICJFTkVSR1kiLAogICAgIk1FVEVSIgogIF0sCiAgInNob3dQb3BVcEFmdGVyRXhwaXJ5IjogdHJ1ZSwKICAic2hvd1dhdGVybWFyayI6IGZhbHNlLAogICJ0b2xlcmFuY2VEYXlzIjogMTUsCiAgInZhbGlkIjogIjIwMjItMDQtMDkiLAogICJpb3NJZGVudGlmaWVyIjogWwogICAgImNvbS53YXRlcmxvby5jaXRpemVuIiwKICAgICJhdC5ncmF6LmFwcHMud2Fzc2VyIgogIF0sCiAgImFuZHJvaWRJZGVudGlmaWVyIjogWwogICAgImNvbS53YXRlcmxvby5jaXRpemVuIiwKICAgICJhdC5ncmF6LmFwcHMud2Fzc2VyIgogIF0KfQpyaHlFbS8yVGR6S05JczlWYjl3L1FVUTU0aWh3RWREdGZQWUZxMjU0dkhEOXFMK3hCMmxNUEM3aWRGYTlMTjl2RnowQUtsV1pwSVBTbFZzSDVheTVhb253UExWL2pwUDZaME9ieGNXS1JadDFlMU5oREEzVldHMFFRYm0yMFJMRlJmUlpVMjFtMVg3TGQwOXVzcTBHMW96VUlKb3lGMDRIVG5vNDhTbVcvYm5JRmtyaHlhTlh3V2dDQnUxeDNWRHVlb0V3OEtjTkRkenBEb1dhTmNBV0dSVjA5UFVpK0ErMUdSYll6L01WajZienhpc2V6aXhSZmFaUmdUYzdIVWlabzdZRTFsbk5yMGtkMUtrbEVhcVNhRzZRcnhjbGN6ZmpHQmF1aytNYWQ4eXpqbmk1ejB2MDdDWlpOT2N2WC95ek4wMmxlSjRWWTZ1dTlCVXpMSTZFeGc9PQ==";
    }
}
