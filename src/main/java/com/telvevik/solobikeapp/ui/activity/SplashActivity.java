/*
 * Launch screen that first makes sure GPS is on, then requests location and phone-state
 * permissions, then fades in the guide image and routes to MainActivity or LoginActivity. When GPS
 * is off it opens the settings page with request code 10, and onActivityResult repeats that until
 * GPS is on. Permission results come back through EasyPermission to onPermissionGranted or
 * onPermissionDenied. The next screen depends only on whether a user id is stored in Prefs.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.cyou.easylib.EasyConstant;
import com.cyou.easylib.EasyPermission;
import com.cyou.easylib.EasyUtils;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.ui.StubActivity;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.Prefs;
import com.telvevik.solobikeapp.utils.ToActivityUtil;

import java.util.List;

/**
 * @description 闪屏页
 */
public class SplashActivity extends StubActivity implements EasyConstant, EasyPermission.PermissionCallback {

    @Bind(R.id.iv_guide) ImageView mIvGuide;
    /**
     * Created only when GPS was already on in onCreate, and null otherwise, which
     * onPermissionGranted checks.
     */
    private AlphaAnimation animation;

    @Override
    protected int getAttachLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EasyUtils.isGpsEnabled(this)) {
            EasyUtils.openGpsSettingPageForResult(this, 10);
        } else {
            animation = new AlphaAnimation(0, 1);
            // Fades from fully transparent to opaque over 1500 ms; the next screen opens only when
            // the fade ends.
            animation.setDuration(1500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    jumpToPage();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Request code 4 ties this request to the case 4 branch of onPermissionGranted.
            EasyPermission.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                    .rationale("应用需要定位权限和读取设备信息的权限以便完成GPS的定位")
                    .addRequestCode(4)
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermission, which reports back through the
        // PermissionCallback methods below.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void jumpToPage() {
        if (Prefs.with(this).contains(Constant.PRE_USER_ID)) {
            // A stored user id, written by LoginActivity, skips the login screen.
            ToActivityUtil.toNextActivityAndFinish(SplashActivity.this, MainActivity.class);
        } else {
            ToActivityUtil.toNextActivityAndFinish(SplashActivity.this, LoginActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10：从GPS设置页返回
        if (requestCode == 10) {
            // If GPS is still off, the settings page opens again, so the user cannot go on until
            // GPS is enabled.
            if (!EasyUtils.isGpsEnabled(this)) {
                EasyUtils.openGpsSettingPageForResult(this, 10);
                Toast.makeText(this, "GPS权限未正确开启！", Toast.LENGTH_SHORT).show();
            } else {
                EasyPermission.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                        .rationale("应用需要定位权限和读取设备信息的权限以便完成GPS的定位")
                        .addRequestCode(4)
                        .request();
            }
        }
        // 16061：从应用权限设置页返回
        if (requestCode == SETTINGS_REQ_CODE) {
            // Returning from the app settings page re-runs the permission request, which lands in
            // onPermissionGranted or onPermissionDenied again.
            EasyPermission.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                    .rationale("应用需要定位权限和读取设备信息的权限以便完成GPS的定位")
                    .addRequestCode(4)
                    .request();

        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 4:
                // GPS未开启时启动，动画未创建
                if (animation != null) {
                    mIvGuide.startAnimation(animation);
                } else {
                    jumpToPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // The toast shows the request code and the number of denied permissions, for example
        // onPermissionDenied:4:1 when one was refused.
        Toast.makeText(this, "onPermissionDenied:" + requestCode + ":" + perms.size(), Toast.LENGTH_SHORT).show();
        // If a denied permission was marked never ask again, this offers the app settings page,
        // whose return is handled under SETTINGS_REQ_CODE.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_ask_again),
                R.string.setting, R.string.cancel, null, perms);
    }
}
