/*
 * Builds MainActivity through its full lifecycle and checks that its WebView, found by
 * Launch.loadedUrl, last loaded Config.getMain_url().
 */
package com.mirabex.tdo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheConfiguredMainUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Config.getMain_url(), Launch.loadedUrl(activity));
    }
}
