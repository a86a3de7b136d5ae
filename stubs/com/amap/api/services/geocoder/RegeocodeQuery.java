/** Stand-in for AMap's web services SDK (the geocoding server can't be had here): what to reverse-geocode. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /** radius in metres; latLonType e.g. GeocodeSearch.AMAP */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
