/** Stand-in for AMap's web services SDK (the geocoding server can't be had here): the address is made from the coordinates, answered later on the main thread. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final LatLonPoint p = query.point;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 如 "北纬30.27415 东经120.15515附近"
                String address = String.format(Locale.US, "%s%.5f %s%.5f附近",
                        p.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(p.getLatitude()),
                        p.getLongitude() >= 0 ? "东经" : "西经", Math.abs(p.getLongitude()));
                mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address, "")), CODE_SUCCESS);
            }
        });
    }
}
