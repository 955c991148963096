package xb;

import java.util.List;

/**
 * The app's settings, read from assets/config.json.
 */
public final class AppConfig {
    /** The home page. */
    public String url;
    /** Pages whose own fixed bottom bar would hide the strip. */
    public List<String> bottomBarUrls;
    public Catalog catalog;
}
