/*
 * Supplies the app's server URLs and lets a JSON document replace the built-in defaults. configURL
 * saves new URLs to shared preferences only when the JSON version differs from the stored one.
 * Each getter reads its preference and falls back to the built-in constant, so the defaults apply
 * until a differing version has been saved. The two registration getters also turn %@ placeholders
 * into %s so the results can be passed to String.format.
 */
package com.mirabex.tdo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    /**
     * Fallback for the stored version: if nothing is stored yet, a JSON version of "1.0" matches
     * it and nothing is saved.
     */
    private static final String version = "1.0";
    private static final String main_url = "https://health-portal.example/?androiddevice=yes&build=1.3";
    private static final String upload_url = "https://health-portal.example/AlphaU/livechat/advance/upload.php";
    private static final String device_registration_url = "https://203.0.113.10/notification/register.php?name=%@&email=%@&regId=%@&deviceos=%@&deviceid=%@";
    private static final String user_registration_url = "https://203.0.113.10/api/registerapi.php?type=usermapp&userid=%@&deviceid=%@";

    private static final String KEY_VERSION = "version";
    private static final String KEY_MAIN_URL = "main_url";
    private static final String KEY_UPLOAD_URL = "upload_url";
    private static final String KEY_DEVICE_REGISTRATION_URL = "device_registration_url";
    private static final String KEY_USER_REGISTRATION_URL = "user_registration_url";

    public static final String IMAGE_DIRECTORY_NAME = "HealthDesk";
    /**
     * Fixed upload endpoints that configURL never replaces, unlike the upload_url preference.
     */
    public static final String FILE_UPLOAD_URL = "https://192.168.1.3/AlphaU/livechat/advance/upload.php";
    public static final String Audio_UPLOAD_URL ="https://192.168.1.3/AlphaU/livechat/advance/uploadaudio.php";

    /**
     * Obtained once when the class loads and shared by every static method here.
     */
    private static TDOSharedPreferences tdoSharedPreferences = TDOSharedPreferences.getSharedPreferences();

    public static void configURL(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);

            String jsonVersion = jsonObject.getString(KEY_VERSION);
            String prefVersion = tdoSharedPreferences.getStringValue(KEY_VERSION, version);

            // Example: stored "1.0" and JSON "1.1" differ, so all five keys are written; JSON
            // "1.0" leaves the store unchanged.
            if(!jsonVersion.equals(prefVersion)){
                tdoSharedPreferences.save(KEY_MAIN_URL,jsonObject.getString(KEY_MAIN_URL));
                tdoSharedPreferences.save(KEY_UPLOAD_URL,jsonObject.getString(KEY_UPLOAD_URL));
                tdoSharedPreferences.save(KEY_DEVICE_REGISTRATION_URL,jsonObject.getString(KEY_DEVICE_REGISTRATION_URL));
                tdoSharedPreferences.save(KEY_USER_REGISTRATION_URL,jsonObject.getString(KEY_USER_REGISTRATION_URL));
                // The version is written last, so if getString throws on a missing key partway
                // through, the earlier URLs stay saved but the old version remains and the next
                // call tries again.
                tdoSharedPreferences.save(KEY_VERSION,jsonVersion);
            }

        } catch (JSONException e) {
            Log.e("configURL: parsing","JSONException",e);
        }
    }

    public static String getMain_url(){
        return tdoSharedPreferences.getStringValue(KEY_MAIN_URL, main_url);
    }

    public static String getUpload_url() {
        return tdoSharedPreferences.getStringValue(KEY_UPLOAD_URL, upload_url);
    }

    public static String getDevice_registration_url() {
        String url = tdoSharedPreferences.getStringValue(KEY_DEVICE_REGISTRATION_URL, device_registration_url);
        // Templates use %@ placeholders; turn them into Java format specifiers
        url = url.replaceAll("%@","%s");
        return url;
    }

    public static String getUser_registration_url() {
        String url = tdoSharedPreferences.getStringValue(KEY_USER_REGISTRATION_URL, user_registration_url);
        // Same rewrite as the device template: a template with two %@ becomes one that takes two
        // String.format arguments, in order.
        url = url.replaceAll("%@","%s");
        return url;
    }
}
