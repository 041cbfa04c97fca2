/*
 * Sends push messages through the FCM and GCM listener services using Launch.deliver. For the
 * single notification each message posts, the tests check the title, text, picture, colour, the
 * activity its tap opens and the push_url extra. A local HTTP server serves a real PNG at the
 * picture URL, and stopping the server shows what happens when the download fails. The last test
 * checks that a token refresh logs the current token.
 */
package com.mirabex.tdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private HttpServer server;
    private String pictureUrl;

    @Before
    public void servePicture() throws Exception {
        // These are real PNG bytes from the app's resources, so the picture URL returns an actual
        // image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/my_72px_large_icon.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The URL uses the port that was actually bound, since it differs from run to run.
        pictureUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The one notification that a message posts, checked for its text and its picture. */
    private static Intent tapOfOnly(List<Notification> posted, String text, boolean picture) {
        // One test delivers several messages and expects exactly one notification after each. So a
        // new message's notification must replace the previous one rather than appear beside it.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The title is always "HealthDesk", whatever the message says.
        assertEquals("HealthDesk", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(picture, Launch.hasPicture(notification));
        // getSavedIntent returns the intent wrapped by the PendingIntent without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void fcmPlainMessageOpensMainActivityInTheActionBarColour() {
        // Both the picture and the link are null, and false selects the FCM path.
        List<Notification> posted = Launch.deliver(Launch.message("Hello", null, null), false);

        Intent tap = tapOfOnly(posted, "Hello", false);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The colour must equal the action_bar colour resource.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.action_bar), posted.get(0).color);
    }

    @Test
    public void fcmLinkOpensResultActivityWhichLoadsThePushUrl() throws Exception {
        // Nothing listens on port 8000. The URL is only carried along and recorded as loaded,
        // never fetched.
        String pushUrl = "http://127.0.0.1:8000/offer";
        Intent tap = tapOfOnly(Launch.deliver(Launch.message("Offer", null, pushUrl), false), "Offer", false);

        assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(pushUrl, tap.getStringExtra(MyFcmListenerService.INTENT_KEY));
        // ResultActivity reads the extra, and its WebView records that URL as the last one loaded.
        assertEquals(pushUrl, Launch.loadedUrl(Launch.open(tap)));
    }

    @Test
    public void fcmPictureNotificationsCarryTheServedPicture() {
        // A picture without a link still opens MainActivity.
        Intent tap = tapOfOnly(Launch.deliver(Launch.message("Look", pictureUrl, null), false), "Look", true);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        String pushUrl = "http://127.0.0.1:8000/news";
        // A picture together with a link opens ResultActivity and carries the link.
        tap = tapOfOnly(Launch.deliver(Launch.message("News", pictureUrl, pushUrl), false), "News", true);
        assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(pushUrl, tap.getStringExtra(MyFcmListenerService.INTENT_KEY));

        // A picture that cannot be fetched still leaves its notification, without a picture.
        server.stop(0);
        // The fetch fails against the stopped server, yet one notification is still posted, with
        // hasPicture false.
        tapOfOnly(Launch.deliver(Launch.message("Gone", pictureUrl, null), false), "Gone", false);
    }

    @Test
    public void valuesThatAreNotValidUrlsAreTakenAsAbsent() {
        Intent tap = tapOfOnly(Launch.deliver(Launch.message("Plain", "not a url", "www.example"), false), "Plain", false);

        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getStringExtra(MyFcmListenerService.INTENT_KEY));
    }

    @Test
    public void gcmReadsTheSameValuesFromItsBundle() {
        String pushUrl = "http://127.0.0.1:8000/gcm";
        // The same keys are read from the GCM Bundle, and the extra is still stored under
        // MyFcmListenerService.INTENT_KEY.
        Intent tap = tapOfOnly(Launch.deliver(Launch.message("Via GCM", pictureUrl, pushUrl), true), "Via GCM", true);

        assertEquals(ResultActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(pushUrl, tap.getStringExtra(MyFcmListenerService.INTENT_KEY));
    }

    @Test
    public void tokenRefreshLogsTheCurrentToken() {
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();

        // Only the newest entry for this tag is checked, because earlier refreshes in the same run
        // may have logged too.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyInstanceIDLS");
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(logs.size() - 1).msg);
    }
}
