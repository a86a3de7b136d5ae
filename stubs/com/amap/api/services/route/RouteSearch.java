/** Stand-in for AMap's web services SDK (the route planning server can't be had here): the walking route is the straight path, answered later on the main thread. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {

    private static final int CODE_SUCCESS = 1000;
    /** 超出步行距离 */
    private static final int CODE_OVER_DIRECTION_RANGE = 3003;
    private static final double MAX_WALK_METERS = 100000;
    /** 步行速度，米/秒 */
    private static final double WALK_SPEED = 1.2;
    private static final double EARTH_RADIUS = 6371008.8;

    public interface OnRouteSearchListener {
        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {

        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                double meters = distance(from, to);
                if (meters > MAX_WALK_METERS) {
                    mListener.onWalkRouteSearched(null, CODE_OVER_DIRECTION_RANGE);
                    return;
                }
                WalkPath path = new WalkPath((float) meters, Math.round(meters / WALK_SPEED), Arrays.asList(from, to));
                mListener.onWalkRouteSearched(new WalkRouteResult(from, to, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    /** 大圆距离（haversine），单位米 */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
