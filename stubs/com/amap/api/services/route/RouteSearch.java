/** Stand-in for AMap's web services SDK (the route planning server can't be had here): the walking route is the straight path, answered later on the main thread. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

/**
 * Answers each walking query on a later main-looper turn with one straight path between its two
 * ends, or with a null result and code 3003 beyond 100 km.
 */
public class RouteSearch {

    private static final int CODE_SUCCESS = 1000;
    /** 超出步行距离 */
    private static final int CODE_OVER_DIRECTION_RANGE = 3003;
    private static final double MAX_WALK_METERS = 100000;
    /** 步行速度，米/秒 */
    private static final double WALK_SPEED = 1.2;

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
                double meters = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                        new LatLng(to.getLatitude(), to.getLongitude()));
                if (meters > MAX_WALK_METERS) {
                    mListener.onWalkRouteSearched(null, CODE_OVER_DIRECTION_RANGE);
                    return;
                }
                // The path is only the two ends. For example, 1200 m gives a duration of 1200 /
                // 1.2 = 1000 s.
                WalkPath path = new WalkPath((float) meters, Math.round(meters / WALK_SPEED), Arrays.asList(from, to));
                mListener.onWalkRouteSearched(new WalkRouteResult(from, to, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }
}
