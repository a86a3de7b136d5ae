/*
 * Shows a tapped bike's distance, duration, count and street address, and sends a booking request
 * for it. The caller passes the values and the bike through setBookData, and onActivityCreated
 * then starts reverse geocoding of the bike's coordinates. The address goes into the view, or into
 * adress until onViewCreated if the view isn't bound yet. A booking goes through the presenter in
 * two stages: the direct response only confirms that the request was accepted, and the final
 * outcome arrives later through onReceiveMsg, which hands it to MainActivity.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.amap.OnLocationGetListener;
import com.telvevik.solobikeapp.amap.PositionEntity;
import com.telvevik.solobikeapp.amap.RegeocodeTask;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.mvp.map.BookPresent;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel;
import com.telvevik.solobikeapp.mvp.map.BookView;
import com.telvevik.solobikeapp.ui.MvpFragment;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.Prefs;
import com.telvevik.solobikeapp.utils.ToastUtil;

import org.json.JSONObject;

public class BookFragment extends MvpFragment<BookPresent> implements BookView , OnLocationGetListener{

    private static final String TAG = BookFragment.class.getName();
    @Bind(R.id.tv_bike_count)
    TextView mBikeCountTv;
    @Bind(R.id.tv_bike_distance)
    TextView mBikeDistance;
    @Bind(R.id.tv_bike_cost_time)
    TextView mBikeCostTime;
    @Bind(R.id.tv_book)
    Button mBookTv;

    @Bind(R.id.tv_bike_position)
    TextView mBikePositionTv;
    private RegeocodeTask mRegeocodeTask;

    /**
     * Distance and duration as given to setBookData, printed as they are after two spaces, so 350
     * shows as "  350".
     */
    private int mDis, mDur;

    /**
     * Holds an address from reverse geocoding that arrived before mBikePositionTv was bound.
     */
    private String adress;
    private BikeInfo bikeInfo;

    @Override
    protected BookPresent createPresenter() {
        return new BookPresent(this);
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.fragment_book_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a bike from setBookData there are no coordinates to look up, so no address is
        // fetched.
        if (bikeInfo != null) {
            mRegeocodeTask = new RegeocodeTask(getActivity().getApplicationContext());
            mRegeocodeTask.setOnLocationGetListener(this);
            mRegeocodeTask.search(bikeInfo.getLatitude(), bikeInfo.getLongitude());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBikeDistance.setText("  " + mDis);
        mBikeCostTime.setText("  " + mDur);
        mBikeCountTv.setText("  " + 1);

        mBookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A booking is sent only when a bike has been chosen and a user id is stored;
                // otherwise the tap does nothing.
                String pre_user_id = Prefs.with(getActivity()).read(Constant.PRE_USER_ID);
                if (bikeInfo != null && !TextUtils.isEmpty(pre_user_id)) {
                    // Disabled to block repeat requests. It is re-enabled on a rejected or failed
                    // request, or a pushed failure.
                    mBookTv.setEnabled(false);
                    ((MainActivity)getActivity()).showContentAnimLoading(true);
                    mvpPresenter.bookBike(bikeInfo.getDeviceNumber(), pre_user_id);
                }
            }
        });

        if (!TextUtils.isEmpty(adress))
            mBikePositionTv.setText(adress);
    }

    /**
     * Can be called before or after the view exists: the values are always stored for
     * onViewCreated, and the views are updated right away only when bound. The bike must be set
     * before onActivityCreated for its address to be looked up.
     */
    public void setBookData(int dis, int dur, BikeInfo currentClickBike) {
        mDis = dis;
        mDur = dur;
        bikeInfo = currentClickBike;

        if (mBikeDistance != null)
            mBikeDistance.setText("  " + mDis);

        if (mBikeCostTime != null)
            mBikeCostTime.setText("  " + mDur);
    }

    @Override
    public void OnBookBikeSucess(BookResponseModel bookResponseModel) {
        // A success code means the request was accepted, not that the bike is booked, so the
        // button stays disabled and loading stays shown until onReceiveMsg.
        if (Constant.SUCESS_CODE == bookResponseModel.code) {
            ToastUtil.show(getActivity(), "预约请求已提交，请稍等..");
            return;
        }else{
            mBookTv.setEnabled(true);
            ToastUtil.show(getActivity(), bookResponseModel.message);
            ((MainActivity)getActivity()).showContentAnimLoading(false);
        }
    }

    @Override
    public void onBookBIkeFailed(String errMsg) {
        ToastUtil.show(getActivity(), errMsg);
        mBookTv.setEnabled(true);
        ((MainActivity)getActivity()).showContentAnimLoading(false);
    }

    /**
     * Handles the pushed booking result, and ignores a null message. The "code" field is read as a
     * string, so a missing field gives "" and takes the failure branch. On success the "data"
     * object, or null if it is absent, goes to MainActivity.
     */
    public void onReceiveMsg(JSONObject jsonObj) {
        Log.d(TAG, String.valueOf(jsonObj));

        if (jsonObj != null) {
            String op_code = jsonObj.optString("code");

            if (Constant.SUCESS_CODE_STR.equals(op_code)) {
                ((MainActivity)getActivity()).showContentAnimLoading(false);
                // success
                ((MainActivity)getActivity()).onBookSucess(jsonObj.optJSONObject("data"));

            } else {
                // failed
                mBookTv.setEnabled(true);
                ((MainActivity)getActivity()).showContentAnimLoading(false);
                ((MainActivity)getActivity()).onBookFailed(jsonObj.optString("message"));
            }
        }
    }

    @Override
    public void onLocationGet(PositionEntity entity) {

    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
        if (entity != null) {
            if (mBikePositionTv != null)
                mBikePositionTv.setText(entity.address);
            else
                adress = entity.address;
        }
    }
}
