package com.mirabex.tdo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The launcher: shows the health portal in a WebView.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code with no layout file, so the WebView is the only child of the
        // content view.
        WebView webView = new WebView(this);
        setContentView(webView);
        // Subclasses choose the page by overriding getUrl, which is read once, at creation.
        webView.loadUrl(getUrl());
    }

    /**
     * The page that the WebView loads.
     */
    protected String getUrl() {
        return Config.getMain_url();
    }
}
