package xb;

import java.util.List;

/**
 * Category links shown on the page at url. margin is in raw pixels.
 */
public final class Category {
    public String url;
    public String backgroundColor;
    public String textColor;
    public Integer margin;
    public List<Item> items;
}
