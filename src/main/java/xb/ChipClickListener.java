package xb;

import android.view.View;

import com.web2native.MainActivity;

/**
 * Opens a strip item's page in the WebView.
 */
public final class ChipClickListener implements View.OnClickListener {
    private final Item item;

    /** The int is taken as TabBar passes it; nothing depends on it. */
    public ChipClickListener(Item item, int kind) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        MainActivity.instance.webView.loadUrl(item.url);
    }
}
