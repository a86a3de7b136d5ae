/*
 * Plans walking routes with AMap route search, shared as one instance per application context.
 * Callers set a start point and an end point, then call search. The answer arrives asynchronously
 * in onWalkRouteSearched and goes to every registered listener, with null passed for any error
 * code other than 1000. Both points stay stored, so search can be repeated after changing only one
 * of them.
 */
package com.telvevik.solobikeapp.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线规划：起点到终点，结果异步交给每个 OnRouteCalculateListener（失败时为 null）。
 * One instance per application context.
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {

    private static final int CODE_SUCCESS = 1000;

    private static RouteTask mRouteTask;

    private final Context mContext;

    private final RouteSearch mRouteSearch;

    private final List<OnRouteCalculateListener> mListeners = new ArrayList<>();

    private PositionEntity mStartPoint;

    private PositionEntity mEndPoint;

    public interface OnRouteCalculateListener {
        void onRouteCalculate(RouteResult result);
    }

    private RouteTask(Context context) {
        mContext = context;
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
    }

    public static RouteTask getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context gets a fresh task, which has an empty listener list and
        // no points.
        if (mRouteTask == null || mRouteTask.mContext != appContext) {
            mRouteTask = new RouteTask(appContext);
        }
        return mRouteTask;
    }

    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        // Adding a listener that is already registered has no effect, so each listener is notified
        // once per result.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        mListeners.remove(listener);
    }

    public void setStartPoint(PositionEntity startPoint) {
        mStartPoint = startPoint;
    }

    public void setEndPoint(PositionEntity endPoint) {
        mEndPoint = endPoint;
    }

    public void search() {
        // setStartPoint and setEndPoint must both have been called before search, because their
        // coordinates are read here.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartPoint.latitue, mStartPoint.longitude),
                new LatLonPoint(mEndPoint.latitue, mEndPoint.longitude));
        mRouteSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        WalkRouteResult routeResult = errorCode == CODE_SUCCESS ? result : null;
        for (OnRouteCalculateListener listener : mListeners) {
            listener.onRouteCalculate(routeResult);
        }
    }
}
