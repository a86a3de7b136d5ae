/*
 * Unlocks one bike in two stages. onCreate sends the stored user id and the bike number from the
 * launching intent to LockPresent.openLock, and a success reply only shows a toast while the
 * screen waits. The final result arrives as a push in onReceiveMessage, which either returns a
 * BikeInfo with OPEN_LOCK_SUCESS or finishes with OPEN_LOCK_FAILED. Failed requests hide the
 * animation and call showError(true), and onReFreshBtnClick resends the request.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.mvp.lock.LockPresent;
import com.telvevik.solobikeapp.mvp.lock.LockView;
import com.telvevik.solobikeapp.mvp.lock.OpenLockModel;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.ui.MvpActivity;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.Prefs;
import com.telvevik.solobikeapp.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenLockActivity extends MvpActivity<LockPresent> implements LockView {

    @Bind(R.id.iv_open_lock_exit    )           ImageView mOpenLockExitIv;
    @Bind(R.id.iv_open_lock_bike_anim)          ImageView mOpenLockAnimIv;
    @Bind(R.id.ll_open_lock_anim    )           LinearLayout mOpenLockAnimLl;

    /**
     * Custom result codes passed to setResult, distinct from RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    public static final int OPEN_LOCK_SUCESS = 500;
    public static final int OPEN_LOCK_FAILED = 600;

    private static final String BIKE_NUM = "bikenum";

    private String bikeNum;

    /**
     * code becomes the request code the calling activity sees in onActivityResult; the bike number
     * travels in the bikenum extra.
     */
    public static void openLockActivity(Activity context, String bikenum,int code) {
        Intent intent = new Intent(context, OpenLockActivity.class);
        intent.putExtra(BIKE_NUM, bikenum);
        context.startActivityForResult(intent, code);
    }


    @Override
    protected LockPresent createPresenter() {
        return new LockPresent(this);
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.activity_open_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOpenLockExitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the exit icon counts as a failed unlock, with an empty intent.
                setResult(OPEN_LOCK_FAILED, new Intent());
                finish();

            }
        });
        String userId = Prefs.with(this).read(Constant.PRE_USER_ID);
        bikeNum = getIntent().getStringExtra(BIKE_NUM);
        mvpPresenter.openLock(bikeNum, userId);

        //注册消息接收的广播
        registeJpushMessageReceiver();
    }

    @Override
    public void showLoading() {
        ((AnimationDrawable) mOpenLockAnimIv.getDrawable()).start();
    }

    @Override
    public void dismissLoading() {
        ((AnimationDrawable) mOpenLockAnimIv.getDrawable()).stop();
    }

    @Override
    public void openLockSucess(OpenLockModel openLockModel) {
        // A success code only means the request was accepted; the activity stays open until the
        // unlock result arrives in onReceiveMessage.
        if (null != openLockModel &&openLockModel.code == Constant.SUCESS_CODE ) {
            ToastUtil.show(this, "开锁请求已提交，请稍后...");
        } else {
            // Both failure paths hide the animation area; onReFreshBtnClick makes it visible again
            // before resending.
            mOpenLockAnimLl.setVisibility(View.GONE);
            ToastUtil.show(this, "开锁失败" + (null == openLockModel ? "" : openLockModel.message));
            showError(true);
        }
    }

    @Override
    public void openLockFailed(String errorMsg) {
        ToastUtil.show(this, "开锁失败" + errorMsg);
        mOpenLockAnimLl.setVisibility(View.GONE);
        showError(true);
    }

    @Override
    public void onReFreshBtnClick(View view) {
        super.onReFreshBtnClick(view);
        mOpenLockAnimLl.setVisibility(View.VISIBLE);
        String userId = Prefs.with(this).read(Constant.PRE_USER_ID);
        mvpPresenter.openLock(bikeNum, userId);
    }

    @Override
    public void onReceiveMessage(String message, String extra) {
        super.onReceiveMessage(message, extra);
        // 解析推送消息中的开锁结果
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int key = jsonObject.optInt("cmdType");
                // Pushes with another cmdType are ignored and leave the screen open; a missing
                // cmdType reads as 0 through optInt.
                if (Constant.OP_KEY_UN_LOCK == key) {
                    String code = jsonObject.optString("code");
                    // Any other code ends the screen with OPEN_LOCK_FAILED.
                    if (Constant.SUCESS_CODE_STR.equals(code)) {
                        BikeInfo bikeInfo = new BikeInfo();
                        JSONObject data = jsonObject.optJSONObject("data");
                        bikeInfo.setDeviceNumber(data.optString("deviceNumber"));
                        // The position comes as integers scaled by 1E7, as in the booking push.
                        bikeInfo.setLatitude(data.optLong("latitude") / 1E7);
                        // For example, a longitude of 1164073370 becomes 116.407337; the division
                        // is floating point because 1E7 is a double.
                        bikeInfo.setLongitude(data.optLong("longitude") / 1E7);

                        // The BikeInfo goes back in the launching intent under the bike extra,
                        // next to the original bikenum extra.
                        Intent intent = getIntent();
                        intent.putExtra("bike", bikeInfo);
                        setResult(OPEN_LOCK_SUCESS,intent);
                        finish();

                    } else {
                        setResult(OPEN_LOCK_FAILED, getIntent());
                        finish();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the screen stays open, waiting for another
                // message.
                e.printStackTrace();
            }
        }
    }
}
