/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): draws a walking route as start/end markers and one line. */
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route as markers for the start and end, one marker per path point while node
 * icons are visible, and one line from start through the points to end. removeFromMap takes each
 * of these back off the map, and zoomToSpan fits the camera to all the points.
 */
public class WalkRouteOverlay {

    /** zoomToSpan 时四周留的像素 */
    private static final int SPAN_PADDING = 50;

    private final AMap mAMap;
    private final WalkPath mWalkPath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mPolyline;
    private boolean mNodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        mWalkPath = path;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void addToMap() {
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).icon(getStartBitmapDescriptor())));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).icon(getEndBitmapDescriptor())));
        PolylineOptions line = new PolylineOptions().color(getWalkColor()).add(mStart);
        for (LatLonPoint point : mWalkPath.getPolyline()) {
            LatLng latLng = toLatLng(point);
            line.add(latLng);
            if (mNodeIconVisible) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng).icon(getWalkBitmapDescriptor())));
            }
        }
        mPolyline = mAMap.addPolyline(line.add(mEnd));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /** 移动镜头到能看到整条路线 */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(mStart).include(mEnd);
        for (LatLonPoint point : mWalkPath.getPolyline()) {
            builder.include(toLatLng(point));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    protected int getWalkColor() {
        return Color.BLUE;
    }

    /** 默认没有图标：这里什么都不画 */
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
