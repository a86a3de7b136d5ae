/*
 * Process-wide list of open activities. StubActivity adds itself in onCreate and removes itself in
 * onDestroy, and finishAllActivity finishes each activity still listed.
 */
package com.telvevik.solobikeapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理所有打开的Activity，退出应用时一并关闭
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so removals that reach the stack during the loop cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
