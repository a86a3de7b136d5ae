/*
 * Starts another activity by class; the AndFinish variant also finishes the calling activity, so
 * it leaves the back stack.
 */
package com.telvevik.solobikeapp.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ToActivityUtil {

    public static void toNextActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void toNextActivityAndFinish(Activity activity, Class<?> cls) {
        toNextActivity(activity, cls);
        activity.finish();
    }
}
