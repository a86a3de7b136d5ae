/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): a line kept by the AMap that added it. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;

    /** owner: the map's line list, which remove() takes this line out of */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.remove(this);
    }
}
