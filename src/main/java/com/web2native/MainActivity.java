/*
 * Starts the app: it reads assets/config.json into AppConfig with Gson, builds the TabBar from
 * that config, then loads the configured home page in the WebView. The WebView's client passes
 * each finished page's URL to TabBar.updateBar, which is how the strip follows navigation.
 */
package com.web2native;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.tabs.TabBar;

import com.google.gson.Gson;
import com.midasfilm.xxi.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import xb.AppConfig;

/**
 * Shows the configured website in a WebView, with TabBar's strip over the bottom of each page.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set at the start of onCreate. UrlHelper and the click listeners reach the config and the
     * WebView only through it, so they need onCreate to have run.
     */
    public static MainActivity instance;
    public AppConfig appConfig;
    public TabBar tabBar;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        try (Reader reader = new InputStreamReader(getAssets().open("config.json"), StandardCharsets.UTF_8)) {
            appConfig = new Gson().fromJson(reader, AppConfig.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tabBar = new TabBar(this, appConfig);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tabBar.updateBar(url, 0);
            }
        });
        webView.loadUrl(appConfig.url);
    }
}
