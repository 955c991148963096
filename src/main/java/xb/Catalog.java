/*
 * Gson fills its categories list from the catalog entry of config.json.
 */
package xb;

import java.util.List;

public final class Catalog {
    public List<Category> categories;
}
