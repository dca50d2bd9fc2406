/*
 * Shared holder for four meters feature flags, all false until configuration sets them.
 */
package config.modules;

public class MetersModule {

    public static final MetersModule shared = new MetersModule();
    public boolean canSetupAutomatically;
    public boolean canAddReadingAutomatically;
    public boolean showLinkedOrganizationName;
    public boolean handlesLocation;

    private MetersModule() {

    }
}
