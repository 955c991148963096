package u8;

import java.util.List;

/**
 * Matches page URLs against configured ones.
 */
public final class Urls {
    private Urls() {
    }

    /**
     * Index of the first entry that names the same page as url, or -1. Two URLs name the same page
     * when they are equal once one trailing "/" is dropped from each. A null url gives -1.
     */
    public static int indexOfUrl(String url, List<String> urls) {
        if (url == null) {
            return -1;
        }
        for (int index = 0; index < urls.size(); index++) {
            if (page(url).equals(page(urls.get(index)))) {
                return index;
            }
        }
        return -1;
    }

    private static String page(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
