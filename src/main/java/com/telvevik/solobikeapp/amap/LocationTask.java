/*
 * Wraps one AMap location client behind a singleton shared per application context. getInstance
 * builds or reuses the task, startSingleLocate or startLocate configures the client and starts it,
 * and each fix the client delivers comes back through onLocationChanged. A fix with error code 0
 * becomes a PositionEntity that is passed to the one registered OnLocationGetListener. Failed
 * fixes are dropped without notice, and stopLocate halts delivery.
 */
package com.telvevik.solobikeapp.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位：单次或持续定位，每次定位成功转成 PositionEntity 交给 OnLocationGetListener。
 * One instance per application context.
 */
public class LocationTask implements AMapLocationListener {

    /** 持续定位间隔，毫秒 */
    private static final long LOCATE_INTERVAL = 2000;

    private static LocationTask mLocationTask;

    private final Context mContext;

    private final AMapLocationClient mLocationClient;

    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        mContext = context;
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
    }

    public static LocationTask getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The singleton is rebuilt when the application context differs from the one it was built
        // with. Otherwise all callers share the same client and listener.
        if (mLocationTask == null || mLocationTask.mContext != appContext) {
            mLocationTask = new LocationTask(appContext);
        }
        return mLocationTask;
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        // Only one listener is kept, so a later call replaces the earlier one, and passing null
        // stops delivery.
        mOnLocationGetListener = onLocationGetListener;
    }

    /** 单次定位 */
    public void startSingleLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /** 持续定位 */
    public void startLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(false);
        // Fixes arrive every LOCATE_INTERVAL milliseconds (2000) until stopLocate is called.
        option.setInterval(LOCATE_INTERVAL);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes with a non-zero error code, and fixes that arrive while no listener is set, are
        // discarded.
        if (location.getErrorCode() == 0 && mOnLocationGetListener != null) {
            PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                    location.getAddress(), location.getCity());
            mOnLocationGetListener.onLocationGet(entity);
        }
    }
}
