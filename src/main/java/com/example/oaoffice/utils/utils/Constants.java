package com.example.oaoffice.utils.utils;

public class Constants {

    /** JPush registration id of this device, set at log-in. */
    public static String RID = "";
}
