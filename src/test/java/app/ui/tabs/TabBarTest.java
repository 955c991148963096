/*
 * Checks, through the running activity, how TabBar lays out the strip and the sheet for each
 * finished page. Tests change the loaded categories' items or bottomBarUrls in place and replay
 * pages with finishPage. openSheet builds the sheet for category 0, and columnsFor rerenders that
 * sheet's grid, so columnsFor needs openSheet first to have set tabBar.grid.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.web2native.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import xb.BarClickListener;
import xb.Category;
import xb.Item;

/** The rules the strip and the sheet rest on, on the shipped config's two categories. */
public class TabBarTest extends AppTest {
    /**
     * The tests take HOME as category 0's page and CINEMAS as category 1's, as the strip and
     * margin checks rely on.
     */
    private static final String HOME = "https://example.com/";
    private static final String CINEMAS = "https://example.com/cinemas";

    private Category category(int index) {
        return activity.appConfig.catalog.categories.get(index);
    }

    /**
     * Each item gets the given name, no image, and a url of HOME followed by its index, so the
     * third item's url is HOME plus 2.
     */
    private static List<Item> items(int count, String name) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Item item = new Item();
            item.name = name;
            item.url = HOME + i;
            items.add(item);
        }
        return items;
    }

    private void openSheet() {
        finishPage(HOME);
        new BarClickListener(tabBar, 1).onClick(null);
    }

    private int columnsFor(int itemCount) {
        category(0).items = items(itemCount, "Film");
        tabBar.renderGrid();
        return tabBar.grid.getChildCount();
    }

    @Test
    public void stripHidesOnUnmatchedPage() {
        finishPage(HOME);
        finishPage("https://example.com/other");
        assertEquals(View.GONE, tabBar.strip.getVisibility());
    }

    @Test
    public void namesCutOnlyPastTwoItemsAndChevronOnlyPastThree() {
        // Two items give name, separator, name: three children, with the name uncut. Three items
        // give five children and no chevron, and the 15-character name keeps its first 11
        // characters plus two dots.
        String name = "Fifteen chars!!";
        category(1).items = items(2, name);
        finishPage(CINEMAS);
        assertEquals(3, tabBar.strip.getChildCount());
        assertEquals(name, ((TextView) tabBar.strip.getChildAt(2)).getText().toString());

        category(1).items = items(3, name);
        finishPage(CINEMAS);
        assertEquals(5, tabBar.strip.getChildCount());
        assertEquals("Fifteen cha..", ((TextView) tabBar.strip.getChildAt(4)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void marginIsConfiguredPixelsElseTenDpPlus53DpOnBottomBarPages() {
        // At xhdpi one dp is two pixels. CINEMAS expects its configured 30 pixels unscaled. HOME,
        // a bottom-bar page, expects (10 + 53) × 2 = 126, and with bottomBarUrls null it expects
        // 10 × 2 = 20.
        finishPage(CINEMAS);
        assertEquals(30, ((ViewGroup.MarginLayoutParams) tabBar.strip.getLayoutParams()).bottomMargin);
        finishPage(HOME);
        assertEquals(126, ((ViewGroup.MarginLayoutParams) tabBar.strip.getLayoutParams()).bottomMargin);
        activity.appConfig.bottomBarUrls = null;
        finishPage(HOME);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) tabBar.strip.getLayoutParams()).bottomMargin);
    }

    @Test
    public void portraitColumnCount() {
        openSheet();
        // Portrait stops at three columns even for 14 items, while landscape gives four columns
        // for 8 items.
        assertEquals(2, columnsFor(4));
        assertEquals(3, columnsFor(5));
        assertEquals(3, columnsFor(14));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeColumnCount() {
        openSheet();
        assertEquals(4, columnsFor(8));
    }

    @Test
    public void cardsDealtRoundRobinWithInitialWhenImageAbsentOrUnloadable() {
        List<Item> items = items(3, "Film");
        items.get(0).image = "icons/drama.png";
        items.get(1).image = "icons/missing.png";
        category(0).items = items;
        openSheet();
        // Three items in three columns put one card in each, item i in column i, and the icon box
        // is reached through the card's nested groups. A loadable image leaves only an ImageView,
        // a missing asset leaves the initial as the second child, and no image gives the initial
        // alone.
        ViewGroup[] icons = new ViewGroup[3];
        for (int i = 0; i < 3; i++) {
            ViewGroup column = (ViewGroup) tabBar.grid.getChildAt(i);
            assertEquals(1, column.getChildCount());
            icons[i] = (ViewGroup) ((ViewGroup) ((ViewGroup) column.getChildAt(0)).getChildAt(0)).getChildAt(0);
        }
        assertEquals(1, icons[0].getChildCount());
        assertTrue(icons[0].getChildAt(0) instanceof ImageView);
        assertEquals("F", ((TextView) icons[1].getChildAt(1)).getText().toString());
        assertEquals("F", ((TextView) icons[2].getChildAt(0)).getText().toString());
    }

    @Test
    public void categorySwitchDiscardsBuiltGridSameCategoryKeepsIt() {
        openSheet();
        View column = tabBar.grid.getChildAt(0);
        tabBar.sheet.dismiss();
        openSheet();
        // Reopening the same category shows the kept sheet with the very same column view.
        // Finishing CINEMAS switches category, which drops root and empties the grid.
        assertTrue(tabBar.sheet.isShowing());
        assertSame(column, tabBar.grid.getChildAt(0));
        assertNotNull(tabBar.root);
        finishPage(CINEMAS);
        assertNull(tabBar.root);
        assertEquals(0, tabBar.grid.getChildCount());
    }
}
