/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.example.oaoffice;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.example.oaoffice.permission.JPUSH_MESSAGE";
    }
}
