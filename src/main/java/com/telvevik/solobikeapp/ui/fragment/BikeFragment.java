/*
 * Shows a running ride's elapsed minutes, distance from the starting point, an energy figure and
 * the bike number. setData must run before the view is created, because onViewCreated prints the
 * stored bike number and calls refresh with the start point itself, which gives a distance of
 * zero. Later refresh calls pass the current position.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.mvp.map.BikingPresnt;
import com.telvevik.solobikeapp.ui.MvpFragment;

import java.util.Date;

public class BikeFragment extends MvpFragment<BikingPresnt> {

    @Bind(R.id.tv_bike_time)
    TextView mBikeTimeTv;
    @Bind(R.id.tv_bike_distance)
    TextView mBikeDistanceTv;
    @Bind(R.id.tv_bike_cost_energy)
    TextView mBikeCostEnergyTv;
    @Bind(R.id.tv_bike_num)
    TextView mBikeNumTv;

    private long mStartBikeTime;
    private LatLng mStartLat;
    private String mBikeNum;


    @Override
    protected BikingPresnt createPresenter() {
        return null;
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.fragment_bike_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBikeNumTv.setText("  " + mBikeNum);

        refresh(mStartLat);
    }

    public void setData(long startBikeTime, LatLng startLat, String bikeNum) {
        mStartBikeTime = startBikeTime;
        mStartLat = startLat;
        mBikeNum = bikeNum;
    }

    /**
     * Each view is null-checked because refresh can be called while the view is not bound. The
     * energy figure is the distance divided by 10, so 1500 gives "  150.0".
     */
    public void refresh(LatLng currentLat) {
        String time = getBikeTimeStr();
        if (mBikeTimeTv != null)
            mBikeTimeTv.setText(time);

        float distance = AMapUtils.calculateLineDistance(mStartLat, currentLat);

        if (mBikeDistanceTv != null)
            mBikeDistanceTv.setText("  " + distance);

        if (mBikeCostEnergyTv != null)
            mBikeCostEnergyTv.setText("  " + distance / 10);
    }

    /**
     * Counts whole minutes since mStartBikeTime, truncated: 125,000 ms elapsed gives 125 s and
     * then "  2".
     */
    private String getBikeTimeStr() {
        long second = (new Date().getTime() - mStartBikeTime) / 1000;
        long minute = second / 60;

        return "  " + minute;
    }
}
