/*
 * Stand-in for the easylib permission helper (not served by any registry): runtime permissions
 * on Android's own calls, with only what the app calls.
 */
package com.cyou.easylib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through a chain: with(activity), then permissions, rationale and
 * addRequestCode, then request(). request() casts the activity to PermissionCallback, so the
 * activity must implement it. The activity then hands the system's answer to
 * onRequestPermissionsResult, which reports either all granted or the denied list. For denied
 * permissions, checkDeniedPermissionsNeverAskAgain can lead the user to the app's settings page.
 */
public class EasyPermission implements EasyConstant {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    private final Activity mActivity;
    private String[] mPermissions;
    private String mRationale;
    private int mRequestCode;

    private EasyPermission(Activity activity) {
        mActivity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public EasyPermission rationale(String rationale) {
        mRationale = rationale;
        return this;
    }

    public EasyPermission addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * All granted: the callback hears it at once. Otherwise the system asks, after the rationale
     * when the system says one should be shown.
     */
    public void request() {
        boolean granted = true;
        boolean showRationale = false;
        for (String permission : mPermissions) {
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        }
        if (granted) {
            ((PermissionCallback) mActivity).onPermissionGranted(mRequestCode, Arrays.asList(mPermissions));
        } else if (showRationale) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(mRationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        }
    }

    /**
     * Hands the system's answer to the callback: the granted ones when all were granted, else the
     * denied ones.
     */
    public static void onRequestPermissionsResult(Object callback, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            ((PermissionCallback) callback).onPermissionGranted(requestCode, granted);
        } else {
            ((PermissionCallback) callback).onPermissionDenied(requestCode, denied);
        }
    }

    /**
     * When any denied permission may no longer be asked for, a dialog leads to the app's settings
     * page (for result SETTINGS_REQ_CODE).
     *
     * @return whether the dialog was shown
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String rationale, int positiveButton,
                                                              int negativeButton, DialogInterface.OnClickListener negativeListener,
                                                              List<String> deniedPerms) {
        for (String permission : deniedPerms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, SETTINGS_REQ_CODE);
                            }
                        })
                        .setNegativeButton(negativeButton, negativeListener)
                        .show();
                return true;
            }
        }
        return false;
    }
}
