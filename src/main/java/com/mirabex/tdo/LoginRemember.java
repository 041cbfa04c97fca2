/*
 * Remembers a login in a private SharedPreferences file. createLoginRemember stores a flag, the
 * user name and the password. getLoginRemember copies the stored pair into QuickstartPreferences,
 * but only while the flag is set. clearsRemember blanks only the password.
 */
package com.mirabex.tdo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class LoginRemember {
    Context _context;

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "LoginRemember";

    private static final String TAG = "LoginRemember";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsRemember";
    public static final String KEY_NAME = "username";
    public static final String KEY_PWD = "password";

    // Constructor
    public LoginRemember(Context context){
        // The editor created here is reused by every write method, and each of them calls commit
        // itself.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        Log.d(TAG, pref.getAll().keySet().toString());
        editor = pref.edit();
    }

    public void createLoginRemember(String name, String pwd){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PWD, pwd);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
        Log.d(TAG, "pref called with params " + name);
    }

    public boolean checkRemember(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * The IsRemember flag and the user name stay set, so checkRemember still returns true and
     * getLoginRemember then loads an empty password.
     */
    public void clearsRemember(){
        editor.putString(KEY_PWD, "");
        editor.commit();
    }

    public void getLoginRemember(){
        if (pref.getBoolean(IS_LOGIN,false)){
            // The null defaults apply only if the flag is set but a key is absent.
            QuickstartPreferences.userName = pref.getString(KEY_NAME,null);
            QuickstartPreferences.password = pref.getString(KEY_PWD,null);
        }

    }
}
