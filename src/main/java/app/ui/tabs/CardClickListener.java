package app.ui.tabs;

import android.view.View;

import com.web2native.MainActivity;

import xb.Item;

/**
 * Closes the sheet and opens a card's page in the WebView.
 */
public final class CardClickListener implements View.OnClickListener {
    private final Item item;
    private final TabBar tabBar;

    public CardClickListener(Item item, TabBar tabBar) {
        this.item = item;
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View view) {
        tabBar.sheet.dismiss();
        MainActivity.instance.webView.loadUrl(item.url);
    }
}
