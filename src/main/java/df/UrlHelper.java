package df;

import com.web2native.MainActivity;

import java.util.List;

import u8.Urls;

/**
 * Tells the pages that have a fixed bottom bar of their own, listed in the config's bottomBarUrls.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static boolean matches(String url) {
        List<String> bottomBarUrls = MainActivity.instance.appConfig.bottomBarUrls;
        return bottomBarUrls != null && Urls.indexOfUrl(url, bottomBarUrls) != -1;
    }
}
