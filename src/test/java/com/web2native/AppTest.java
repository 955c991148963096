package com.web2native;

import static org.robolectric.Shadows.shadowOf;

import app.ui.tabs.TabBar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity as the app does; a test plays each finished page through the WebView's client. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    protected TabBar tabBar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabBar = activity.tabBar;
    }

    protected void finishPage(String url) {
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
    }
}
