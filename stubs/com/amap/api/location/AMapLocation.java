/** Stand-in for AMap's location SDK (its positioning server and GPS device): a device fix in the SDK's type; no address lookup. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 = 定位成功；这里只交出设备的有效定位 */
    public int getErrorCode() {
        return 0;
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
