/*
 * Module kinds a product can enable; MenuItem maps six of them.
 */
package config;

public enum ProductModuleType {
    menu,
    dashboard,
    meters,
    news,
    comparison,
    households,
    settings,
    poi,
    eInvoice,
    support
}
