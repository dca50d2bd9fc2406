/*
 * Contract for applying product settings and returning a fixed key string.
 */
package config;

public interface IProductConfig {
    void setupConfig();

    public String anylineKey();
}
