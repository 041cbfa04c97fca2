/*
 * Holds app-wide static strings: two fixed key names plus mutable device, registration and user
 * values that any code can read or overwrite, with no synchronization.
 */
package com.mirabex.tdo;

import android.os.Build;

/**
 * Registration intent shared preferences and keys.
 */
public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    //System static data
    public static String My_Name = Build.MODEL.replaceAll("\\s","");
    /**
     * Only MyRegId gets the initial "Default"; My_Email starts null.
     */
    public static String My_Email,MyRegId="Default";

    /**
     * These four start null, unlike the empty-string fields below.
     */
    public static String userName;
    public static String userID;
    public static String uniqueID;
    public static String password;
    public static String msisdn = "";
    public static String authenticity_ticket = "";
    public static String report_title = "";


}
