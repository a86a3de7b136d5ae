package com.telvevik.solobikeapp;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.telvevik.solobikeapp.ui.activity.*;
import com.telvevik.solobikeapp.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {

    static final String[] PERMS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};

    private static String next(Activity a) {
        shadowOf(a.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void answer(Activity a, int result) {
        assertEquals(4, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onRequestPermissionsResult(4, PERMS, new int[]{result, result, result});
    }

    @Test
    public void gpsOffOpensLocationSettingsThenGoesOnWhenOn() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(app.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity a = launch();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
        assertEquals(10, r.requestCode);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(r.intent, 0, null);
        answer(a, PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void grantedOpensLoginOrMainAfterFade() throws Exception {
        Activity a = launch();
        long t = SystemClock.uptimeMillis();
        answer(a, PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), next(a));
        assertTrue(SystemClock.uptimeMillis() - t >= 1500);
        assertTrue(a.isFinishing());
        Prefs.with(app).write("pre_user_id", "u1");
        shadowOf(app).grantPermissions(PERMS);
        assertEquals(MainActivity.class.getName(), next(launch()));
    }

    @Test
    public void deniedLeadsToAppSettingsAndAsksAgain() throws Exception {
        Activity a = launch();
        answer(a, PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, r.intent.getAction());
        assertEquals("package:" + app.getPackageName(), r.intent.getDataString());
        assertEquals(16061, r.requestCode);
        shadowOf(app).grantPermissions(PERMS);
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertEquals(LoginActivity.class.getName(), next(a));
    }
}
