/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): screen <-> lat/lng by Web-Mercator maths (256 px tiles, camera target at the view's centre). */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Converts between lat/lng and screen pixels for a fixed camera and view size. Each coordinate is
 * mapped to a 0..1 world position, scaled by 256·2^zoom, and offset from the view's centre;
 * fromScreenLocation reverses these steps.
 */
public class Projection {

    static final int TILE_SIZE = 256;

    private final double centerX;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        centerX = worldX(camera.target.longitude);
        centerY = worldY(camera.target.latitude);
        worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = (worldX(latLng.longitude) - centerX) * worldSize + width / 2.0;
        double y = (worldY(latLng.latitude) - centerY) * worldSize + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + (point.x - width / 2.0) / worldSize;
        double y = centerY + (point.y - height / 2.0) / worldSize;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    /** 经度在整个世界中的位置，0..1 自西向东 */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 纬度在整个世界中的位置，0..1 自北向南 */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
