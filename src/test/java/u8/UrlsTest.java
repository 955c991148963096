/*
 * Checks Urls.indexOfUrl against three entries, where entries 1 and 2 name the same page.
 */
package u8;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UrlsTest {
    @Test
    public void samePageIgnoringOneTrailingSlashFirstMatchWins() {
        List<String> urls = Arrays.asList("https://example.com/films", "https://example.com/", "https://example.com");
        assertEquals(1, Urls.indexOfUrl("https://example.com", urls));
        assertEquals(0, Urls.indexOfUrl("https://example.com/films/", urls));
        assertEquals(-1, Urls.indexOfUrl("https://example.com/film", urls));
        // Only one trailing slash is dropped, so films// becomes films/ and matches nothing.
        assertEquals(-1, Urls.indexOfUrl("https://example.com/films//", urls));
        assertEquals(-1, Urls.indexOfUrl(null, urls));
    }
}
