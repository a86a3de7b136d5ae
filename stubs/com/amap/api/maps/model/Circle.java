/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): a circle on the map. */
package com.amap.api.maps.model;

public class Circle {

    private LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** 半径，单位米 */
    public double getRadius() {
        return radius;
    }
}
