/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): makes marker icons. */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
