/** Stand-in for AMap's location SDK (its positioning server and GPS device): receives fixes. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
