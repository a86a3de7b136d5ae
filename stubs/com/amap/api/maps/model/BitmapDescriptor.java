/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): a marker icon, kept as its resource id. */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
