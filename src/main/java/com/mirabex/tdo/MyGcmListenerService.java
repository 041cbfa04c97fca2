/*
 * Handles GCM data messages in a Bundle and posts a matching notification. onMessageReceived reads
 * message, image and pushurl, and keeps each URL only if URLUtil accepts it. The set of remaining
 * URLs picks one of four senders. Text notifications post under ID 0 and picture ones under ID 1,
 * so each replaces a shown one of the same kind. Taps open MainActivity, or ResultActivity with
 * the push URL under INTENT_KEY. The logic mirrors MyFcmListenerService line for line, apart from
 * reading a Bundle instead of a map.
 */
package com.mirabex.tdo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Extra key that ResultActivity receives the push URL under.
     */
    public static final String INTENT_KEY ="push_url";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null for keys the message lacks.
        String message = data.getString("message");
        String img_url = data.getString("image");
        String pushurl = data.getString("pushurl");
        String picture_url = null;
        String push_site = null;
        // A null, empty or malformed value fails isValidUrl and leaves the local null, which
        // drives the choice below.
        if(URLUtil.isValidUrl(img_url)){
            picture_url = img_url;
        }
        if(URLUtil.isValidUrl(pushurl)){
            push_site = pushurl;
        }
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "Image Url:" + picture_url);
        Log.d(TAG, "Push Url:" + push_site);
        // Neither URL gives plain text. Image only gives a big picture that opens MainActivity.
        // Push URL only gives text that opens ResultActivity. Both give a picture that opens
        // ResultActivity. Example: pushurl valid and image absent takes the third branch.
        if (picture_url == null && push_site == null) {
            sendNotification(message);
        } else if (push_site == null) {
            sendBigPictureStyleNotification(message, picture_url);
        } else if (picture_url == null) {
            sendNotificationUrl(message, push_site);
        } else {
            sendPictureNotificationUrl(message,picture_url,push_site);
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(getNotificationLargeIcon())
                .setContentTitle("HealthDesk")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(getApplicationContext().getResources().getColor(R.color.action_bar))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Shares ID 0 with sendNotificationUrl, so the newer text notification replaces the older
        // one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        Log.d(TAG, "Method called sendNotification() ");
    }



    //*****--------notification large image ---------*****************
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void sendBigPictureStyleNotification(String text, String url) {

        Bitmap remote_picture = null;
        // The image is fetched synchronously and the stream is closed by try-with-resources. A
        // failed fetch or undecodable data leaves the bitmap null, but the notification is still
        // shown.
        try (InputStream picture = (InputStream) new URL(url).getContent()) {
            remote_picture = BitmapFactory.decodeStream(picture);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // Platform builder, paired with the platform BigPictureStyle below.
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setTicker("HealthDesk");
        notificationBuilder.setContentTitle("HealthDesk");
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setLargeIcon(getNotificationLargeIcon());
        notificationBuilder.setAutoCancel(true);
        // Wrapping the builder in the style means build on the style yields the full notification.
        Notification.BigPictureStyle bigPictureStyle = new
                Notification.BigPictureStyle(notificationBuilder);
        bigPictureStyle.bigPicture(remote_picture);
        bigPictureStyle.setBigContentTitle("HealthDesk");
        bigPictureStyle.setSummaryText(text);

        NotificationManager notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 1, shared with sendPictureNotificationUrl.
        notificationManager.notify(1, bigPictureStyle.build());
        Log.d(TAG, "Method called sendBigPictureStyleNotification() ");
    }




    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void sendPictureNotificationUrl(String simpletext,  String url, String push_url){
        Bitmap remote_picture = null;
        try (InputStream picture = (InputStream) new URL(url).getContent()) {
            remote_picture = BitmapFactory.decodeStream(picture);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent notificationIntent = new Intent(this, ResultActivity.class);
        notificationIntent.putExtra(INTENT_KEY, push_url);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The clock is masked to its low 28 bits, for example 0x12345678 to 0x2345678, always
        // non-negative. A fresh request code keeps FLAG_UPDATE_CURRENT from rewriting the push_url
        // extra of an earlier pending notification, unless two arrive in the same millisecond.
        int myUniqueInt = (int)((System.currentTimeMillis() & 0xfffffff));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, myUniqueInt, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setLargeIcon(getNotificationLargeIcon());
        notificationBuilder.setTicker("HealthDesk");
        notificationBuilder.setContentTitle("HealthDesk");
        notificationBuilder.setContentText(simpletext);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        Notification.BigPictureStyle bigPictureStyle = new
                Notification.BigPictureStyle(notificationBuilder);
        bigPictureStyle.bigPicture(remote_picture);
        bigPictureStyle.setBigContentTitle("HealthDesk");
        bigPictureStyle.setSummaryText(simpletext);

        NotificationManager notificationManager =
                (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces any picture notification already shown under ID 1.
        notificationManager.notify(1, bigPictureStyle.build());
        Log.d(TAG, "Method called sendPictureNotificationUrl() ");
    }
    //*****-----notification with url ---*****************
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotificationUrl(String text, String push_url) {
        Intent notificationIntent = new Intent(this, ResultActivity.class);
        notificationIntent.putExtra(INTENT_KEY, push_url);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A time-based request code, as above, keeps each push URL attached to its own
        // notification.
        int myUniqueInt = (int)((System.currentTimeMillis() & 0xfffffff));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, myUniqueInt, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(getNotificationLargeIcon())
                .setContentTitle("HealthDesk")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 0, the same slot as sendNotification.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        Log.d(TAG, "Method called sendNotificationUrl() ");
    }

    //*****-----notification with custom view ---*****************
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCustomViewNotification(String text, String url_image, String notifyurl) {
        Bitmap remote_picture = null;
        try (InputStream picture = (InputStream) new URL(url_image).getContent()) {
            remote_picture = BitmapFactory.decodeStream(picture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent notificationIntent = new Intent(this, ResultActivity.class);
        notificationIntent.putExtra(INTENT_KEY, notifyurl);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ResultActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        int myUniqueInt = (int) ((System.currentTimeMillis() & 0xfffffff));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, myUniqueInt, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_customnotification);
        expandedView.setTextViewText(R.id.notiText, text);
        expandedView.setTextViewText(R.id.notiTitle, "HealthDesk");
        expandedView.setImageViewBitmap(R.id.notiImagenotileft, getNotificationLargeIcon());
        expandedView.setImageViewBitmap(R.id.notiImagenotiright, remote_picture);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle("HealthDesk")
                .build();
        notification.bigContentView = expandedView;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
        Log.d(TAG, "Method called setCustomViewNotification() ");
    }

    private int getNotificationIcon() {
        // From API 21 the white status-bar icon is used; below that, the other drawable.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_stat_white_notification : R.drawable.ic_stat_ic_notification;
    }

    private Bitmap getNotificationLargeIcon() {
        // Decoded from resources on every call: the 40px drawable on API 21 and above, the 72px
        // one below.
        boolean is21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return is21 ? BitmapFactory.decodeResource(getResources(), R.drawable.my_40px_large_icon4)
                : BitmapFactory.decodeResource(getResources(), R.drawable.my_72px_large_icon);
    }

}
