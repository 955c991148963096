package xb;

/**
 * A category link. image is an asset path and may be absent.
 */
public final class Item {
    public String name;
    public String image;
    public String url;
}
