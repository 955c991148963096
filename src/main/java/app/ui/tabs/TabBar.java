/*
 * Shows a pill-shaped strip at the bottom of the main screen for the catalog category whose URL
 * matches the current page, and can fill a bottom sheet with a grid of cards for all of that
 * category's items. updateBar must run first: it finds the matching category, stores it in
 * category, rebuilds the strip's labels and resets the grid when the selection changes. renderGrid
 * and createInitialView then read that stored category for items and colours. The grid is built
 * only when grid is already non-null, after which sheet is shown and so must also be set. All
 * colours are hex strings from the category, parsed with Color.parseColor.
 */
package app.ui.tabs;

import ad.Checks;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.midasfilm.xxi.R;
import com.web2native.MainActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oa.Lists;

import androidx.core.graphics.ColorUtils;

import df.UrlHelper;

import u8.Urls;

import xb.AppConfig;
import xb.BarClickListener;
import xb.Catalog;
import xb.Category;
import xb.ChipClickListener;
import xb.Item;

/**
 * Bottom strip with the items of the category whose URL matches the current page,
 * plus a bottom sheet that shows all items of that category as a grid of cards.
 */
public final class TabBar {
    public static final Companion Companion = new Companion();
    public final Context context;
    public final AppConfig appConfig;
    /**
     * View ids of the column layouts currently inside grid, in column order; renderGrid finds each
     * column again by id to place cards round-robin, and updateBar empties this list when the
     * category changes.
     */
    public final ArrayList<Integer> columnIds = new ArrayList<>();
    /**
     * Dialog that renderGrid shows after filling grid; it must be non-null whenever grid is
     * non-null and renderGrid runs.
     */
    public BottomSheetDialog sheet;
    public LinearLayout grid;
    /**
     * Category picked by the last successful updateBar call; null until then, and renderGrid
     * builds nothing while it is null.
     */
    public Category category;
    public ConstraintLayout root;
    public LinearLayout strip;
    /**
     * Index of the category last matched in the catalog, or -1 before any match; comparing against
     * it lets updateBar clear the grid only when the matched category actually changes.
     */
    public int selectedIndex = -1;

    /**
     * Rebuilds the grid from scratch: it removes old columns, picks a column count from the item
     * count and orientation, creates equal-width vertical columns, deals one card per item into
     * them in turn, then shows the sheet.
     */
    public final void renderGrid() {
        Object loadedItem;
        // Clearing first keeps repeated calls from stacking a second set of columns beside the old
        // ones.
        if (grid != null) {
            grid.removeAllViews();
        }
        columnIds.clear();

        Category category = this.category;
        if (category != null) {
            List<Item> list = category.items;
            Checks.checkNotNull(list);
            int size = list.size();
            // Landscape gets one more column in both the preferred and the alternate count, so
            // four or three instead of three or two.
            boolean landscape = MainActivity.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int columns = landscape ? 4 : 3;
            int alternateColumns = landscape ? 3 : 2;

            // Choose the column count from the item count and the orientation
            int columnCount = columns;
            // Worked portrait cases (3 preferred, 2 alternate): 6 items give remainder 0 and keep
            // 3 columns; 4 items give remainders 1 and 0, fail the test below and use 2; 7 items
            // give remainders 1 and 1, also use 2.
            int remainder = size % columns;
            if (remainder != 0) {
                int alternateRemainder = size % alternateColumns;
                // The alternate count is taken when its remainder is zero or equal to the
                // preferred one, unless the list is longer than six alternate rows; when this test
                // passes, the alternate count is used only if the preferred remainder is not
                // larger. Portrait 5 items: remainders 2 and 1, test passes, 2 > 1 so 3 columns
                // stay. Portrait 14 items: 14 > 12 passes, remainder 2 > 0, so 3 columns.
                if (alternateRemainder != 0 && alternateRemainder != remainder || size > alternateColumns * 6) {
                    if (remainder <= alternateRemainder) {
                        columnCount = remainder > alternateRemainder ? 3 : alternateColumns;
                    }
                } else {
                    columnCount = alternateColumns;
                }
            }

            if (this.grid != null) {
                // Width 0 with weight 1 gives every column an equal share of the grid's width,
                // whatever the column count.
                for (int column = 0; column < columnCount; column++) {
                    LinearLayout layout = new LinearLayout(context);
                    layout.setId(View.generateViewId());
                    columnIds.add(layout.getId());
                    layout.setPadding(dp(1), 0, dp(1), 0);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;
                    layout.setLayoutParams(params);
                    LinearLayout grid = this.grid;
                    Checks.checkNotNull(grid);
                    grid.addView(layout);
                }
                if (columnIds.size() == 0) {
                    return;
                }
                Category currentCategory = this.category;
                Checks.checkNotNull(currentCategory);
                List<Item> items = currentCategory.items;
                Checks.checkNotNull(items);
                int itemCount = items.size();
                int columnIndex = 0;
                // Items are dealt round-robin, so with 5 items in 3 columns, items 0 and 3 go to
                // the first column, 1 and 4 to the second, and 2 to the third.
                for (int index = 0; index < itemCount; index++) {
                    View gridView = this.grid;
                    Checks.checkNotNull(gridView);
                    LinearLayout columnLayout = gridView.findViewById(columnIds.get(columnIndex));
                    // The pre-increment moves to the next column for the following item and wraps
                    // back to the first after the last.
                    if (columnIds.size() == ++columnIndex) {
                        columnIndex = 0;
                    }
                    Category itemCategory = this.category;
                    Checks.checkNotNull(itemCategory);
                    List<Item> categoryItems = itemCategory.items;
                    Checks.checkNotNull(categoryItems);
                    Item item = categoryItems.get(index);
                    CardView cardView = new CardView(context, null);
                    cardView.setRadius(10.0f);
                    cardView.setElevation(3.0f);
                    Category colorCategory = this.category;
                    Checks.checkNotNull(colorCategory);
                    String backgroundColor = colorCategory.backgroundColor;
                    Checks.checkNotNull(backgroundColor);
                    // Cards are shifted 10% away from the category background so they stand out
                    // from it: a pure black background is lightened toward white, any other is
                    // darkened toward black.
                    cardView.setCardBackgroundColor(Checks.areEqual(backgroundColor, "#000000") ? ColorUtils.blendARGB(Color.parseColor(colorCategory.backgroundColor), Color.WHITE, 0.1f) : ColorUtils.blendARGB(Color.parseColor(colorCategory.backgroundColor), Color.BLACK, 0.1f));
                    cardView.setOnClickListener(new CardClickListener(item, this));

                    // Every card has a fixed 52dp height, so two-line labels must fit within it;
                    // the larger bottom margin spaces cards vertically in a column.
                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
                    cardParams.setMargins(dp(3), dp(3), dp(3), dp(6));
                    cardView.setLayoutParams(cardParams);

                    LinearLayout row = new LinearLayout(context);
                    row.setId(View.generateViewId());
                    row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(dp(6), dp(3), dp(3), dp(3));
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // A 45px corner radius on a 29dp square rounds the icon into a circle at
                    // common densities.
                    CardView iconCard = new CardView(context, null);
                    iconCard.setLayoutParams(new LinearLayout.LayoutParams(dp(29), dp(29)));
                    iconCard.setRadius(45.0f);
                    iconCard.setCardElevation(0.0f);
                    iconCard.setElevation(0.0f);
                    iconCard.setCardBackgroundColor(Color.TRANSPARENT);
                    String image = item.image;
                    // loadedItem stays non-null when there is no image path or the asset opened,
                    // and becomes null only when opening or decoding the asset threw.
                    if (image == null || Checks.areEqual(image, "")) {
                        loadedItem = item;
                    } else {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(30), dp(30));
                        imageParams.setMargins(-1, -1, 0, 0);
                        imageView.setLayoutParams(imageParams);
                        iconCard.addView(imageView);
                        // item.image is treated as a path inside the app's assets;
                        // try-with-resources closes the stream whether or not decoding succeeds.
                        try (InputStream stream = context.getAssets().open(item.image)) {
                            imageView.setImageDrawable(Drawable.createFromStream(stream, null));
                            loadedItem = item;
                        } catch (Exception e) {
                            loadedItem = null;
                        }
                    }
                    // Without a loadable image the icon shows the first letter of the name
                    if (item.image == null || Checks.areEqual(item.image, "") || loadedItem == null) {
                        // The initial's colours are the inverse of the card text: the circle uses
                        // the category text colour and the letter uses the background colour.
                        TextView initialView = createInitialView(item);
                        Category initialCategory = this.category;
                        Checks.checkNotNull(initialCategory);
                        String textColor = initialCategory.textColor;
                        Checks.checkNotNull(textColor);
                        iconCard.setCardBackgroundColor(Color.parseColor(textColor));
                        iconCard.addView(initialView);
                    }
                    row.addView(iconCard);

                    TextView label = new TextView(context);
                    label.setText(item.name);
                    label.setTextSize(13.0f);
                    // Names longer than two lines are cut off by the fixed card height anyway, so
                    // two lines is the cap.
                    label.setMaxLines(2);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    Category labelCategory = this.category;
                    Checks.checkNotNull(labelCategory);
                    label.setTextColor(Color.parseColor(labelCategory.textColor));
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    labelParams.setMargins(dp(6), 0, 0, 0);
                    labelParams.weight = 1.0f;
                    label.setLayoutParams(labelParams);
                    row.addView(label);
                    cardView.addView(row);
                    columnLayout.addView(cardView);
                }

                // Showing the sheet last means it appears only after all cards are attached.
                Dialog sheet = this.sheet;
                Checks.checkNotNull(sheet);
                sheet.show();
            }
        }
    }

    /**
     * Builds the centred bold letter used as a fallback icon; it reads category for its colour, so
     * updateBar must have set category before it is called.
     */
    public final TextView createInitialView(final Item item) {
        final TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        String name = item.name;
        String initial = null;
        // A null name leaves the text empty; a non-null name must hold at least one character for
        // substring(0, 1).
        if (name != null) {
            initial = name.substring(0, 1);
        }
        textView.setText(initial);

        Category category = this.category;
        Checks.checkNotNull(category);
        final String backgroundColor = category.backgroundColor;

        // The category background colour is used so the letter contrasts with the text-coloured
        // circle it sits in.
        textView.setTextColor(Color.parseColor(backgroundColor));
        return textView;
    }

    /**
     * Shows the strip for the category whose URL matches the current URL, or hides it
     * when none matches.
     */
    public final void updateBar(String currentUrl, int marginValue) {
        Integer margin;
        // The strip is created only once and then reused, so later calls only restyle and refill
        // it.
        if (strip == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(dp(20), 0, dp(20), 0);
            linearLayout.setVisibility(View.GONE);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setId(View.generateViewId());
            strip = linearLayout;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40));
            View stripView = strip;
            Checks.checkNotNull(stripView);
            stripView.setLayoutParams(params);

            // The strip is added to the swipe container and pinned to its bottom, left and right
            // edges; cloning the parent's constraints first keeps its other children's constraints
            // intact when applyTo runs.
            ConstraintLayout parent = MainActivity.instance.findViewById(R.id.swipe_container);
            parent.addView(strip);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(parent);
            View bottomView = strip;
            Checks.checkNotNull(bottomView);
            constraintSet.connect(bottomView.getId(), ConstraintSet.BOTTOM, parent.getId(), ConstraintSet.BOTTOM, 0);
            View leftView = strip;
            Checks.checkNotNull(leftView);
            constraintSet.connect(leftView.getId(), ConstraintSet.LEFT, parent.getId(), ConstraintSet.LEFT, 0);
            View rightView = strip;
            Checks.checkNotNull(rightView);
            constraintSet.connect(rightView.getId(), ConstraintSet.RIGHT, parent.getId(), ConstraintSet.RIGHT, 0);
            constraintSet.applyTo(parent);
        }

        LinearLayout currentStrip = strip;
        Checks.checkNotNull(currentStrip);
        // All labels, separators and any chevron are rebuilt on every call, so the strip always
        // reflects the current category.
        currentStrip.removeAllViews();

        ArrayList<String> urls = new ArrayList<>();

        Catalog catalog = appConfig.catalog;
        Checks.checkNotNull(catalog);
        List<Category> categories = catalog.categories;
        if (categories != null) {
            for (Category next : categories) {
                // String.valueOf turns a null category or null URL into the text "null", which
                // keeps list positions aligned with the category list so the returned index can be
                // used on it directly.
                urls.add(String.valueOf(next != null ? next.url : null));
            }
        }

        // A result of -1 is treated as no match for the current URL.
        int indexOfUrl = Urls.indexOfUrl(currentUrl, urls);

        // With no categories or no match the strip is hidden but kept, and category keeps its
        // previous value.
        if (urls.size() == 0 || indexOfUrl == -1) {
            LinearLayout hiddenStrip = strip;
            Checks.checkNotNull(hiddenStrip);
            hiddenStrip.setVisibility(View.GONE);
        } else {
            // A different match discards the old grid columns and root so the next renderGrid
            // builds the new category's items instead of showing stale ones.
            if (selectedIndex != indexOfUrl) {
                LinearLayout currentGrid = grid;
                if (currentGrid != null) {
                    root = null;
                    currentGrid.removeAllViews();
                    columnIds.clear();
                }
                selectedIndex = indexOfUrl;
            }

            LinearLayout backgroundStrip = strip;
            Checks.checkNotNull(backgroundStrip);
            List<Category> backgroundCategories = appConfig.catalog.categories;
            Checks.checkNotNull(backgroundCategories);
            Category backgroundCategory = backgroundCategories.get(indexOfUrl);
            String backgroundColor = backgroundCategory != null ? backgroundCategory.backgroundColor : null;
            Checks.checkNotNull(backgroundColor);
            // A 90px corner radius on a 40dp-high strip gives fully rounded ends on common
            // densities.
            backgroundStrip.setBackground(roundedBackground(90.0f, backgroundColor));

            LinearLayout visibleStrip = strip;
            Checks.checkNotNull(visibleStrip);
            visibleStrip.setVisibility(View.VISIBLE);

            LinearLayout paramsStrip = strip;
            Checks.checkNotNull(paramsStrip);
            ViewGroup.LayoutParams layoutParams = paramsStrip.getLayoutParams();
            // The bottom margin lifts the strip above whatever sits below it; it is only applied
            // when the layout params support margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                Category marginCategory = appConfig.catalog.categories.get(indexOfUrl);
                Checks.checkNotNull(marginCategory);
                if (marginCategory.margin != null) {
                    Category configuredCategory = appConfig.catalog.categories.get(indexOfUrl);
                    Checks.checkNotNull(configuredCategory);
                    margin = configuredCategory.margin;
                } else {
                    // The configured margin is added as given, while the fallback is 10dp
                    // converted to pixels; at density 2 that is 20px.
                    margin = Integer.valueOf(dp(10));
                }
                // For URLs accepted by UrlHelper.matches an extra 53dp is added; at density 2 with
                // the default margin and marginValue 0 the bottom margin is 20 + 106 = 126px.
                if (UrlHelper.matches(currentUrl)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    Checks.checkNotNull(margin);
                    marginLayoutParams.setMargins(0, 0, 0, margin.intValue() + dp(53) + marginValue);
                } else {
                    Checks.checkNotNull(margin);
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, margin.intValue() + marginValue);
                }
                LinearLayout marginStrip = strip;
                Checks.checkNotNull(marginStrip);
                marginStrip.setLayoutParams(layoutParams);
            }

            LinearLayout barStrip = strip;
            Checks.checkNotNull(barStrip);
            List<Category> selectedCategories = catalog.categories;
            Checks.checkNotNull(selectedCategories);
            Category selectedCategory = selectedCategories.get(indexOfUrl);
            Checks.checkNotNull(selectedCategory);
            // Storing the category here is what later renderGrid and createInitialView calls read.
            this.category = selectedCategory;
            List<Category> itemCategories = appConfig.catalog.categories;
            Checks.checkNotNull(itemCategories);
            Category itemsCategory = itemCategories.get(indexOfUrl);
            List<Item> items = itemsCategory != null ? itemsCategory.items : null;
            Checks.checkNotNull(items);
            Iterator<Item> it = items.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Item item = it.next();
                if (index < 0) {
                    Lists.throwIndexOverflow();
                }
                // After three items the rest is reachable only through the chevron
                if (index > 2) {
                    // The chevron replaces the fourth item, so it appears only when the category
                    // has more than three items, and the loop stops right after adding it.
                    ImageView chevron = new ImageView(MainActivity.instance);
                    chevron.setPadding(0, dp(2), 0, dp(2));
                    chevron.setImageResource(R.drawable.chevron_up);

                    Category chevronCategory = this.category;
                    Checks.checkNotNull(chevronCategory);
                    String chevronBackground = chevronCategory.backgroundColor;
                    Checks.checkNotNull(chevronBackground);
                    // For an opaque colour toHexString gives eight digits with alpha first, so
                    // dropping the first two leaves the six RGB digits for the "#" prefix; the
                    // chevron uses the background lightened 20% toward white.
                    String hex = Integer.toHexString(ColorUtils.blendARGB(Color.parseColor(chevronBackground), Color.WHITE, 0.2f));
                    String hexColor = hex.substring(2);
                    chevron.setBackground(roundedBackground(45.0f, "#" + hexColor));
                    // The chevron's click handler receives this bar, so it can act on the stored
                    // category and sheet.
                    chevron.setOnClickListener(new BarClickListener(this, 1));
                    chevron.setLayoutParams(new LinearLayout.LayoutParams(dp(25), dp(25)));

                    Category tintCategory = this.category;
                    Checks.checkNotNull(tintCategory);
                    chevron.setColorFilter(Color.parseColor(tintCategory.textColor));
                    barStrip.addView(chevron);
                    break;
                } else {
                    // Separators go only between labels, so three items give two bars and one item
                    // gives none.
                    if (index > 0) {
                        TextView separator = new TextView(MainActivity.instance);
                        separator.setText("|");
                        separator.setTypeface(null, Typeface.BOLD);
                        separator.setPadding(dp(2), 0, dp(2), 0);
                        Category separatorCategory = this.category;
                        Checks.checkNotNull(separatorCategory);
                        String separatorColor = separatorCategory.backgroundColor;
                        Checks.checkNotNull(separatorColor);
                        separator.setTextColor(ColorUtils.blendARGB(Color.parseColor(separatorColor), Color.WHITE, 0.2f));
                        barStrip.addView(separator);
                    }
                    TextView label = new TextView(MainActivity.instance);
                    String name = item.name;
                    Integer length = name != null ? Integer.valueOf(name.length()) : null;
                    Checks.checkNotNull(length);
                    String text;
                    // Names over 14 characters are cut to their first 11 plus ".." only when the
                    // category has more than two items, e.g. "Documentaries Today" becomes
                    // "Documentari.."; with two or fewer items the full name keeps its space.
                    if (length.intValue() > 14) {
                        Category labelCategory = this.category;
                        Checks.checkNotNull(labelCategory);
                        List<Item> categoryItems = labelCategory.items;
                        Checks.checkNotNull(categoryItems);
                        if (categoryItems.size() > 2) {
                            String shortened = item.name.substring(0, 11);
                            text = shortened + "..";
                        } else {
                            text = item.name;
                        }
                    } else {
                        text = item.name;
                    }
                    label.setText(text);
                    label.setHeight(-1);
                    label.setGravity(Gravity.CENTER);
                    label.setTypeface(null, Typeface.BOLD);
                    label.setPadding(dp(5), dp(2), dp(5), dp(2));

                    Category colorCategory = appConfig.catalog.categories.get(indexOfUrl);
                    label.setTextColor(Color.parseColor(colorCategory != null ? colorCategory.textColor : null));
                    label.setMaxLines(1);
                    // Each label gets a click handler built from its own item, unlike the chevron
                    // which is built from the whole bar.
                    label.setOnClickListener(new ChipClickListener(item, 3));
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Weight 1 shares the strip's width evenly among the visible labels.
                    labelParams.weight = 1.0f;
                    label.setLayoutParams(labelParams);
                    barStrip.addView(label);
                    index ++;
                }
            }
        }
    }

    /**
     * Only stores its inputs; the strip, grid columns and category are all created or chosen later
     * by updateBar and renderGrid.
     */
    public TabBar(final Context context, final AppConfig appConfig) {
        this.context = context;
        this.appConfig = appConfig;
    }

    /**
     * The radius is in pixels and the colour must be a string Color.parseColor accepts, such as
     * "#RRGGBB".
     */
    public final Drawable roundedBackground(final float radius, final String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(Color.parseColor(color));
        return gradientDrawable;
    }

    /**
     * Converts dp to pixels with the system display density, truncating toward zero, so dp(3) at
     * density 2.625 gives 7 rather than 8.
     */
    public final int dp(final int i) {
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final class Companion {
    }
}
