/*
 * Stand-in for the easylib permission helper (not served by any registry): a small working
 * replacement on Android's own permission calls, with only what the app calls.
 */
package com.cyou.easylib;

public interface EasyConstant {

    /**
     * Request code of the app's settings page opened for denied permissions.
     */
    int SETTINGS_REQ_CODE = 16061;
}
