/*
 * Exercises MainActivity's home map against bikes placed on the server around a fix at (30, 120).
 * It checks that the camera centres on the fix, which bikes get markers, refresh, and the compass
 * rotation of the position marker. It also covers the route preview a bike tap opens and the
 * confirm step for distant bikes. Markers are told apart by their object: bike markers carry a
 * BikeInfo, while the position marker and route ends carry none, which bikes() and plain() rely
 * on.
 */
package com.telvevik.solobikeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Bikes around the fix on the home map, and the walking-route preview of a tapped bike. */
public class MapTest extends AppTest {

    /**
     * Latitude offsets from the fix give the distances: 0.0009° at about 111.19 km per degree is
     * 100 m, and 0.035° is 3891 m, the figures the route tests read.
     */
    static final LatLng B1 = new LatLng(30.0009, 120), B2 = new LatLng(30.035, 120);

    MainActivity a;
    MapView view;
    AMap map;

    /** Stored user, bikes 100 m, 3.9 km and 50 km north; map loaded and one fix at (30, 120). */
    void start() throws Exception {
        server.addBike("B1", B1.latitude, B1.longitude);
        server.addBike("B2", B2.latitude, B2.longitude);
        server.addBike("FAR", 30.45, 120);
        a = startMain();
        view = a.findViewById(R.id.map);
        map = view.getMap();
        fix(a, 30, 120);
        idleUntil(() -> !bikes().isEmpty());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> bikes() {
        List<String> list = new ArrayList<>();
        // Any marker carrying an object is cast to BikeInfo; the list keeps the map's marker
        // order.
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() != null) {
                list.add(((BikeInfo) m.getObject()).getDeviceNumber());
            }
        }
        return list;
    }

    /** Markers without a BikeInfo at p (position marker, route ends). */
    int plain(LatLng p) {
        int n = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            LatLng q = m.getPosition();
            // Coordinates are compared exactly, so p must hold the same values the marker was
            // placed with.
            n += m.getObject() == null && q.latitude == p.latitude && q.longitude == p.longitude ? 1 : 0;
        }
        return n;
    }

    void tap(LatLng p) {
        Point s = map.getProjection().toScreenLocation(p);
        tapAt(s.x, s.y);
    }

    void tapAt(float x, float y) {
        // A DOWN and an UP at one point make a tap; idling then runs the handlers it posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The user zooms the map out around the same centre. */
    void zoomOut(float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, zoom));
        idle();
    }

    @Test
    public void fixCentresMapOnNearBikesAndRefreshReloads() throws Exception {
        start();
        LatLng fix = new LatLng(30, 120);
        assertEquals(30, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120, map.getCameraPosition().target.longitude, 1e-9);
        // One plain marker at the fix, the position marker; there must still be only one after the
        // refresh.
        assertEquals(1, plain(fix));
        zoomOut(8);
        // At zoom 8 B1 and B2 are listed, but FAR, 0.45° (about 50 km) north, is not.
        assertEquals(List.of("B1", "B2"), bikes());

        server.addBike("B3", 29.9995, 120);
        a.findViewById(R.id.ib_refresh).performClick();
        idleUntil(() -> bikes().contains("B3"));
        assertEquals(1, plain(fix));
    }

    /** The position marker turns with the device's orientation sensor. */
    @Test
    public void positionMarkerTurnsWithCompass() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // Registered before start so the sensor exists when MainActivity looks for it.
        shadowOf(sensors).addSensor(compass);
        start();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{90, 0, 0}).build());
        int turned = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            turned += m.getObject() == null && m.getRotateAngle() == 270 ? 1 : 0;
        }
        // An azimuth of 90 must turn exactly one object-less marker to 270, which is 360 minus 90.
        assertEquals(1, turned);
    }

    @Test
    public void tappedBikeShowsRouteUntilMapTap() throws Exception {
        // a map screen closed before gets no route (its views are unbound)
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        start();
        tap(B1);
        // B1 gives 100 m and 1 minute, and its position text shows both coordinates to five
        // decimals.
        assertEquals("100", text(a, R.id.tv_bike_distance));
        assertEquals("1", text(a, R.id.tv_bike_cost_time));
        assertEquals("北纬30.00090 东经120.00000附近", text(a, R.id.tv_bike_position));
        assertEquals(1, plain(B1));

        // A tap near the bottom-left corner, away from every marker, closes the panel and removes
        // the route end at B1.
        tapAt(5, view.getHeight() - 5);
        assertFalse(a.findViewById(R.id.fl_top_container).isShown());
        assertEquals(0, plain(B1));
    }

    @Test
    public void farBikeAsksFirstAndUnwalkableRouteFails() throws Exception {
        LatLng b4 = new LatLng(30.035, 120.01);
        server.addBike("B4", b4.latitude, b4.longitude);
        start();
        // B2 is 3.9 km away, so tapping it asks first, and no panel exists until the dialog is
        // confirmed.
        zoomOut(12);
        tap(B2);
        MaterialDialog d = dialog();
        assertTrue(d.isShowing());
        assertNull(a.findViewById(R.id.fl_top_container));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("3891", text(a, R.id.tv_bike_distance));
        assertEquals("54", text(a, R.id.tv_bike_cost_time));

        // A new fix is asked for; it comes 166 km away while the confirm dialog is up.
        a.findViewById(R.id.ib_location).performClick();
        tap(b4);
        d = dialog();
        assertTrue(d.isShowing());
        // This fix is 1.5° north, about 166.8 km, so confirming ends in a toast instead of a
        // route.
        fix(a, 31.5, 120);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("无法为您规划路径！", ShadowToast.getTextOfLatestToast());
    }
}
