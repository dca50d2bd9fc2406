/*
 * Holds the comparison sharing flag in one shared instance; it stays false until set.
 */
package config.modules;

public class ComparisonModule {

    public static final ComparisonModule shared = new ComparisonModule();
    public boolean canShareComparison;

    private ComparisonModule() {

    }
}
