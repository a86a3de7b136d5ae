/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.telvevik.solobikeapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.telvevik.solobikeapp.permission.JPUSH_MESSAGE";
    }
}
