/** Stand-in for AMap's web services SDK (route and geocoding servers that can't be had here): one walking path. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    /** 距离，单位米 */
    public float getDistance() {
        return distance;
    }

    /** 用时，单位秒 */
    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
