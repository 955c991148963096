/*
 * Runs the started app end to end: the home page load, the strip shown for category 0, its names
 * and colours, and the sheet opened from the chevron with its cards. Each step is driven by
 * finishPage and by performClick on the views TabBar builds.
 */
package com.web2native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** The start, the strip, its names, the sheet and its cards, each through the app as it starts. */
public class MainActivityTest extends AppTest {
    private String lastLoadedUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void startLoadsHomePageAndEachFinishedPageUpdatesTheStrip() {
        assertSame(activity, MainActivity.instance);
        assertEquals("https://example.com/", lastLoadedUrl());
        // The finished URL lacks the home page's trailing slash, yet Urls' matching still picks
        // category 0.
        finishPage("https://example.com");
        assertEquals(View.VISIBLE, tabBar.strip.getVisibility());
        assertSame(activity.appConfig.catalog.categories.get(0), tabBar.category);
    }

    @Test
    public void stripShowsThreeNamesInCategoryColoursThenChevron() {
        finishPage("https://example.com/");
        // The strip shows three names split by separators, the third cut to 11 characters plus two
        // dots, and then one more child, the chevron, at index 5.
        String[] texts = {"Drama", "|", "Comedy", "|", "Documentari.."};
        assertEquals(texts.length + 1, tabBar.strip.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) tabBar.strip.getChildAt(i)).getText().toString());
        }
        assertEquals(0xFFFFFFFF, ((TextView) tabBar.strip.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFF000000, ((GradientDrawable) tabBar.strip.getBackground()).getColor().getDefaultColor());
        assertTrue(tabBar.strip.getChildAt(texts.length) instanceof ImageView);
    }

    @Test
    public void stripNameOpensItsPage() {
        finishPage("https://example.com/");
        // Child 2 is the second name, Comedy, so its click loads that item's page.
        tabBar.strip.getChildAt(2).performClick();
        assertEquals("https://example.com/films/comedy", lastLoadedUrl());
    }

    @Test
    public void chevronOpensSheetWithAllItemsAsCards() {
        finishPage("https://example.com/");
        tabBar.strip.getChildAt(5).performClick();
        assertTrue(tabBar.sheet.isShowing());
        assertEquals(0xFF000000, ((ColorDrawable) tabBar.root.getBackground()).getColor());
        // Category 0's five items are spread over three columns, the same count the portrait rule
        // in TabBarTest gives for 5 items.
        assertEquals(3, tabBar.grid.getChildCount());
        int cards = 0;
        for (int i = 0; i < 3; i++) {
            cards += ((ViewGroup) tabBar.grid.getChildAt(i)).getChildCount();
        }
        assertEquals(5, cards);
    }

    @Test
    public void cardClosesSheetAndOpensItsPage() {
        finishPage("https://example.com/");
        // Cards are dealt round robin, so column 1's first card is the second item, the same
        // Comedy page the strip's second name opens. The click must also dismiss the sheet.
        tabBar.strip.getChildAt(5).performClick();
        ((ViewGroup) tabBar.grid.getChildAt(1)).getChildAt(0).performClick();
        assertFalse(tabBar.sheet.isShowing());
        assertEquals("https://example.com/films/comedy", lastLoadedUrl());
    }
}
