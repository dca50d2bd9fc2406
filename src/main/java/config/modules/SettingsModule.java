/*
 * Shared holder for the ordered settings rows; it starts as an empty list until configuration
 * replaces it.
 */
package config.modules;

import config.SettingsType;

import java.util.ArrayList;
import java.util.List;

public class SettingsModule {

    public static final SettingsModule shared = new SettingsModule();
    public List<SettingsType> settings;

    private SettingsModule() {
        settings = new ArrayList<>();
    }
}
