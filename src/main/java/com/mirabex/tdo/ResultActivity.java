package com.mirabex.tdo;

/**
 * Opened from a push notification: shows the notification's push_url in a WebView.
 */
public class ResultActivity extends MainActivity {

    @Override
    protected String getUrl() {
        // Null when the opening intent carries no push_url extra.
        return getIntent().getStringExtra(MyFcmListenerService.INTENT_KEY);
    }
}
