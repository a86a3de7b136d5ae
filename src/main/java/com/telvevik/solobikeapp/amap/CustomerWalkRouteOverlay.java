/*
 * Restyles the AMap walking-route overlay by overriding the getters the base WalkRouteOverlay
 * reads: a fixed route line color, a null walk-step bitmap, and app mipmap icons for the two ends.
 * The constructor only forwards the context, map, path and endpoints.
 */
package com.telvevik.solobikeapp.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.telvevik.solobikeapp.R;

public class CustomerWalkRouteOverlay extends WalkRouteOverlay{

    public CustomerWalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }

    @Override
    protected int getWalkColor() {
        return Color.parseColor("#1897e8");
    }

    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return null;
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        // The end icon is the same bike image MarkerUtil uses for bike markers. The start icon is
        // the centre image that addPositionMarker uses, so a route runs from the searched point to
        // a bike.
        return BitmapDescriptorFactory.fromResource(R.mipmap.booking_bike_marker);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.search_center_ic);
    }
}
