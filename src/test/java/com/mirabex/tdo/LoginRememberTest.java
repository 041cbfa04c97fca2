/*
 * Checks LoginRemember. A login is stored through one instance and read through another,
 * checkRemember reports whether one exists, and getLoginRemember copies it into the static
 * QuickstartPreferences fields. clearsRemember empties only the password.
 */
package com.mirabex.tdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRememberTest {

    /**
     * userName and password are static. Resetting them keeps a value loaded in one test from
     * satisfying another test's asserts.
     */
    @Before
    public void forgetLoadedLogin() {
        QuickstartPreferences.userName = null;
        QuickstartPreferences.password = null;
    }

    @Test
    public void nothingRememberedLeavesThePreferencesAlone() {
        LoginRemember remember = new LoginRemember(RuntimeEnvironment.getApplication());

        assertFalse(remember.checkRemember());
        // With nothing stored, loading must leave both fields null rather than setting them to
        // empty strings.
        remember.getLoginRemember();
        assertNull(QuickstartPreferences.userName);
        assertNull(QuickstartPreferences.password);
    }

    @Test
    public void aRememberedLoginIsLoadedAndClearingEmptiesThePasswordOnly() {
        // The login is saved through a throwaway instance and read through a new one, so it must
        // come from the stored preferences, not from instance fields.
        new LoginRemember(RuntimeEnvironment.getApplication()).createLoginRemember("ann", "secret");

        LoginRemember remember = new LoginRemember(RuntimeEnvironment.getApplication());
        assertTrue(remember.checkRemember());
        remember.getLoginRemember();
        assertEquals("ann", QuickstartPreferences.userName);
        assertEquals("secret", QuickstartPreferences.password);

        // After clearing, checkRemember stays true and the user name survives, while the password
        // reads back as "" rather than null.
        remember.clearsRemember();
        remember.getLoginRemember();
        assertTrue(remember.checkRemember());
        assertEquals("ann", QuickstartPreferences.userName);
        assertEquals("", QuickstartPreferences.password);
    }
}
