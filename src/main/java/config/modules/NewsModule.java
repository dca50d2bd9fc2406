/*
 * Shared holder for the news sharing and world-news flags.
 */
package config.modules;

public class NewsModule {

    public static final NewsModule shared = new NewsModule();
    public boolean shareNews;
    public boolean showsWorldNews;

    private NewsModule() {

    }
}
