/*
 * Shows a booked bike's number, street address and remaining hold time, and lets the user cancel
 * the booking. setData must run before the view is created, since it seeds the bike number, the
 * coordinates for reverse geocoding and the countdown start. In onViewCreated a Timer ticks once a
 * second on its own thread and posts a message to handler, which decrements minute and second on
 * the creating thread's looper and formats them. At zero it stops the timer and calls
 * MainActivity.cancelBookSucess. A cancel needs confirmation and then goes through the presenter,
 * where a success reply only means the request was accepted.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.amap.OnLocationGetListener;
import com.telvevik.solobikeapp.amap.PositionEntity;
import com.telvevik.solobikeapp.amap.RegeocodeTask;
import com.telvevik.solobikeapp.mvp.map.CancelBookPresent;
import com.telvevik.solobikeapp.mvp.map.CancelBookRespModel;
import com.telvevik.solobikeapp.mvp.map.CancelBookView;
import com.telvevik.solobikeapp.ui.MvpFragment;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.Prefs;
import com.telvevik.solobikeapp.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CancelBookFragment extends MvpFragment<CancelBookPresent> implements OnLocationGetListener, CancelBookView {
    private static final String TAG = CancelBookFragment.class.getName();
    @Bind(R.id.tv_bike_position)
    TextView mBikePositionTv;
    @Bind(R.id.tv_bike_number)
    TextView mBikeNumberTv;
    @Bind(R.id.tv_stay_time)
    TextView mBikeStayTime;
    @Bind(R.id.tv_cancel_book)
    Button mCancelBookTv;
    @Bind(R.id.tv_book_tip_1)
    TextView mBookTip1;


    private String adress;
    private String mBikeNum;
    private RegeocodeTask mRegeocodeTask;
    private double mLat, mLong;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button stays disabled until the delayed post below enables it, six seconds after the
        // view is created.
        mCancelBookTv.setEnabled(false);
        mCancelBookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .content("是否确定取消预约？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                ((MainActivity)getActivity()).showContentAnimLoading(true);

                                // Loading stays shown until a reply arrives; the user id is read
                                // from stored preferences.
                                mvpPresenter.cancelBookBike(mBikeNum , Prefs.with(getActivity()).read(Constant.PRE_USER_ID));

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCancelBookTv.setEnabled(true);
            }
        }, 6000);

        mRegeocodeTask = new RegeocodeTask(getActivity().getApplicationContext());
        mRegeocodeTask.setOnLocationGetListener(this);
        mRegeocodeTask.search(mLat, mLong);

        Log.d(TAG, "LAT AND LON IS  " + mLat +" " + mLong);

        // The task runs on the Timer's background thread, so it only sends a message and leaves
        // the text updates to handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        // A timer left from an earlier view of this fragment would count down as well.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // There is no initial delay, so the first tick comes at once: a 900 s hold first shows
        // "14:59" and then drops by one each second.
        timer.schedule(timerTask, 0, 1000);

        if (mBikeNumberTv != null )
            mBikeNumberTv.setText(mBikeNum);

        if (!TextUtils.isEmpty(adress))
            mBikePositionTv.setText(adress);
    }

    @Override
    protected CancelBookPresent createPresenter() {
        return new CancelBookPresent(this);
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.fragment_cancel_book_layout;
    }

    @Override
    public void onDestroy() {

        cancelTimer();

        super.onDestroy();
    }


    /**
     * Remaining hold time, 15:00 unless setData sets it; handler decrements these and cancelTimer
     * resets them.
     */
    private int minute = 15;
    private int second = 00;
    private Timer timer;
    private TimerTask timerTask;
    // Counts the remaining booking time down once per timer tick
    Handler handler = new Handler() {
        // With minute at 0 only the seconds are shown, zero-padded, such as "09". When both reach
        // 0, the timer stops, the user is told the time is up and MainActivity is told that the
        // booking was cancelled.
        @Override
        public void handleMessage(Message msg) {

            if (minute == 0) {
                if (second == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }


                    ToastUtil.show(getActivity(), "预约时间已到，已自动取消！！");
                    ((MainActivity) getActivity()).cancelBookSucess();
                } else {
                    second--;

                    if (second >= 10) {
                        mBikeStayTime.setText(String.valueOf(second));
                    } else {
                        mBikeStayTime.setText("0" + second);
                    }

                }

            } else {
                // Borrows a minute, so 10:00 becomes 09:59; second is then 59, so it needs no
                // padding.
                if (second == 0) {
                    second = 59;
                    minute--;
                    if (minute >= 10) {
                        mBikeStayTime.setText(minute + ":" + second);
                    } else {
                        mBikeStayTime.setText("0" + minute + ":" + second);
                    }
                } else {
                    // Pads one-digit parts, so minute 5 and second 8 become "05:07".
                    second--;
                    if (second >= 10) {
                        if (minute >= 10) {
                            mBikeStayTime.setText(minute + ":" + second);
                        } else {
                            mBikeStayTime.setText("0" + minute + ":" + second);
                        }
                    } else {
                        if (minute >= 10) {
                            mBikeStayTime.setText(minute + ":0" + second);
                        } else {
                            mBikeStayTime.setText("0" + minute + ":0" + second);
                        }
                    }
                }

            }
        }
    }; // Handler


    /**
     * Besides stopping the timer, this removes tick messages already queued on handler.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        handler.removeMessages(0);
        minute = -1;
        second = -1;
    }

    /**
     * stayTime is in seconds and is split into whole minutes and the rest, so 754 gives minute 12
     * and second 34. The coordinates are stored for the geocoding that onViewCreated starts.
     */
    public void setData(String bikeNum, double lat, double lon, long stayTime) {

        Log.e(TAG , "STAY SECOND" + stayTime);

        mBikeNum = bikeNum;
        minute = (int) (stayTime / 60);
        second = (int) (stayTime % 60);

        if (mBikeNumberTv != null )
            mBikeNumberTv.setText(mBikeNum);

        mLat = lat;
        mLong = lon;
    }

    @Override
    public void onLocationGet(PositionEntity entity) {

    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
        // A null result leaves the text unchanged; an address that arrives while the view is
        // unbound is kept in adress and shown by onViewCreated.
        if (entity != null) {
            if (mBikePositionTv != null)
                mBikePositionTv.setText(entity.address);
            else
                adress = entity.address;
        }
    }

    public void sucessBike() {

    }

    @Override
    public void OnCancelBookBikeSucess(CancelBookRespModel responseModel) {
        if (responseModel != null) {
            // A success code only means the cancel request was accepted, so loading is left
            // showing. Code 1001 shows the message and also ends the booking through MainActivity;
            // any other code only hides loading and shows the message.
            if (responseModel.code == Constant.SUCESS_CODE) {
                ToastUtil.show(getActivity(), "取消预约请求已提交，请稍等...");
                return;
            }else if(responseModel.code == 1001){
                ((MainActivity) getActivity()).showContentAnimLoading(false);
                ToastUtil.show(getActivity(),responseModel.message);
                ((MainActivity)getActivity()).cancelBookSucess();
            }else{
                ((MainActivity) getActivity()).showContentAnimLoading(false);
                ToastUtil.show(getActivity(),responseModel.message);
            }
        }
    }

    @Override
    public void onCancelBookBIkeFailed(String errMsg) {
        ((MainActivity) getActivity()).showContentAnimLoading(false);
        ToastUtil.show(getActivity(),errMsg);
        showError();
    }

    @Override
    public void onReFreshBtnClick(View view) {
        super.onReFreshBtnClick(view);

        hideError();

        // Retries the same cancel request with the stored bike number and user id.
        mvpPresenter.cancelBookBike(mBikeNum ,Prefs.with(getActivity()).read(Constant.PRE_USER_ID));
    }
}
