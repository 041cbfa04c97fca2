package com.mirabex.tdo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: the app in Robolectric as a device runs it. The manifest's application starts, then
 * MainActivity, and the URL that its WebView loads is printed. With -Dmessage=... (and optional
 * -Dimage=..., -Dpushurl=..., -Dvia=gcm) a push message is delivered as the push service does,
 * each posted notification is printed and its tap is followed. The token is refreshed, so the log
 * shows it. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static {
        // Android's URLConnection hands every content type back as a stream, which the app's
        // URL.getContent() relies on; the JDK would turn images into AWT image producers.
        URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                return connection.getInputStream();
            }
        });
    }

    @Test
    public void start() throws Exception {
        // Sends the app's Log output to the console, so the token and other logs are visible.
        ShadowLog.stream = System.out;
        System.out.println("MainActivity loads " + loadedUrl(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // Runs before the message check, so the token is logged even when no message is given.
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        String message = System.getProperty("message");
        if (message == null) {
            return;
        }
        Map<String, String> data = message(message, System.getProperty("image"), System.getProperty("pushurl"));
        // All notifications posted in this run are listed, each followed by its tap.
        for (Notification notification : deliver(data, "gcm".equals(System.getProperty("via")))) {
            // The saved intent is the one a tap on the notification would start.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " | picture: " + hasPicture(notification)
                    + " | opens " + tap.getComponent().getShortClassName()
                    + " | push_url: " + tap.getStringExtra(MyFcmListenerService.INTENT_KEY));
            System.out.println(tap.getComponent().getShortClassName() + " loads " + loadedUrl(open(tap)));
        }
    }

    /** A push message's data: its text, and the picture and link that may be absent. */
    static Map<String, String> message(String text, String image, String pushUrl) {
        Map<String, String> data = new HashMap<>();
        // The app reads the text under the key "message".
        data.put("message", text);
        // An absent picture or link is stored as a null value, which reads back like a missing
        // key.
        data.put("image", image);
        data.put("pushurl", pushUrl);
        return data;
    }

    /** Delivers a message's data as the push service does, and returns the notifications posted. */
    static List<Notification> deliver(Map<String, String> data, boolean viaGcm) {
        if (viaGcm) {
            Bundle bundle = new Bundle();
            // Null values go into the bundle too, so both paths see the same absent keys.
            data.forEach(bundle::putString);
            Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("Launch", bundle);
        } else {
            Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage("Launch", data));
        }
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Covers every notification posted in the current test application.
        return shadowOf(manager).getAllNotifications();
    }

    static boolean hasPicture(Notification notification) {
        // Either extra counts, so a big picture and a picture icon both show as a picture.
        return notification.extras.get(Notification.EXTRA_PICTURE) != null
                || notification.extras.get(Notification.EXTRA_PICTURE_ICON) != null;
    }

    /** Opens the activity that an intent names, with that intent. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity is built with the tapped intent itself, so getIntent sees its extras.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static String loadedUrl(Activity activity) {
        // The WebView is the content view's first child, as MainActivity sets it.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
