/** Stand-in for AMap's location SDK (its positioning server and GPS device): reads the device's GPS_PROVIDER through Android's LocationManager. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOption.isOnceLocation()) {
                mLocationManager.removeUpdates(this);
            }
            mListener.onLocationChanged(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Every fix the device reports is handed on (no minimum time: the interval is the SDK's own
     * positioning cadence, which the device's fixes stand in for).
     */
    public void startLocation() {
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGpsListener, Looper.getMainLooper());
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mGpsListener);
    }
}
