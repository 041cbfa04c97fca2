/*
 * Checks Config's four URL getters: the built-in defaults, a configURL call that replaces all four
 * values, a second call with the same version that leaves them as they are, and truncated JSON
 * that changes nothing. Each test resets Config's stored preferences first, so every check starts
 * from the defaults.
 */
package com.mirabex.tdo;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Before
    public void freshProcess() throws Exception {
        // Config keeps the preferences of the first app that loaded it; a new process loads it anew.
        Field preferences = Config.class.getDeclaredField("tdoSharedPreferences");
        preferences.setAccessible(true);
        // The field is static, so set() takes null as its target. Without this reset, values
        // configured by an earlier test in the same class could still be visible.
        preferences.set(null, TDOSharedPreferences.getSharedPreferences());
    }

    /**
     * Joins the four getters with spaces, so one assertEquals compares all of them at once.
     */
    private static String urls() {
        return Config.getMain_url() + " " + Config.getUpload_url() + " "
                + Config.getDevice_registration_url() + " " + Config.getUser_registration_url();
    }

    @Test
    public void gettersReturnTheDefaultsBeforeAnyConfiguration() {
        assertEquals("https://health-portal.example/?androiddevice=yes&build=1.3", Config.getMain_url());
        assertEquals("https://health-portal.example/AlphaU/livechat/advance/upload.php", Config.getUpload_url());
        assertEquals("https://203.0.113.10/notification/register.php?name=%s&email=%s&regId=%s&deviceos=%s&deviceid=%s",
                Config.getDevice_registration_url());
        assertEquals("https://203.0.113.10/api/registerapi.php?type=usermapp&userid=%s&deviceid=%s",
                Config.getUser_registration_url());
    }

    @Test
    public void aNewVersionReplacesAllValuesAndTheSameVersionChangesNothing() {
        // The placeholders arrive as %@ in the JSON. The expected string below shows that each one
        // comes back from the getters as %s, for example reg?name=%@&id=%@ becomes
        // reg?name=%s&id=%s.
        Config.configURL("{\"version\":\"2.0\",\"main_url\":\"http://portal.test/\",\"upload_url\":\"http://portal.test/up\","
                + "\"device_registration_url\":\"http://portal.test/reg?name=%@&id=%@\","
                + "\"user_registration_url\":\"http://portal.test/user?u=%@\"}");
        String configured = "http://portal.test/ http://portal.test/up http://portal.test/reg?name=%s&id=%s http://portal.test/user?u=%s";
        assertEquals(configured, urls());

        // This call has the same version "2.0" but different URLs. The unchanged result shows that
        // the version, not the URLs, decides whether a new configuration is taken.
        Config.configURL("{\"version\":\"2.0\",\"main_url\":\"http://other.test/\",\"upload_url\":\"http://other.test/up\","
                + "\"device_registration_url\":\"http://other.test/reg\",\"user_registration_url\":\"http://other.test/user\"}");
        assertEquals(configured, urls());
    }

    @Test
    public void malformedJsonChangesNothing() {
        String before = urls();

        // The JSON ends just after "main_url":. The call must not throw, and no value may change,
        // even though the version "3.0" is new.
        Config.configURL("{\"version\":\"3.0\",\"main_url\":");

        assertEquals(before, urls());
    }
}
