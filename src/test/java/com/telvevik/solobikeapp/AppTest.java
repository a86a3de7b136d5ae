package com.telvevik.solobikeapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bikeserver.BikeServer;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.telvevik.solobikeapp.mvp.BasePresenter;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs each test with the bike server stand-in on 127.0.0.1 (user "rider"/"secret" = "u1") and
 * the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BikeServer server;

    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: the app-wide broadcast manager of an earlier test (and its receivers) is gone
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new BikeServer().start();
        server.addUser("rider", "secret", "u1");
        System.setProperty(BasePresenter.API_SERVER_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher activity through the manifest's launcher intent, as the host does. */
    protected Activity launch() throws Exception {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName())
                .asSubclass(Activity.class), i).setup().get();
    }

    /** MainActivity of user "u1" as LoginActivity leaves it (stored id, push alias); the map loaded. */
    protected MainActivity startMain() {
        Prefs.with(app).write("pre_user_id", "u1");
        JPushInterface.setAlias(app, "u1", null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Taps a bike's marker once the bikes are loaded, and waits for its route preview. */
    public static void preview(MainActivity a) throws Exception {
        MapView map = a.findViewById(R.id.map);
        Marker[] bike = {null};
        idleUntil(() -> {
            for (Marker m : map.getMap().getMapScreenMarkers()) {
                if (m.getObject() instanceof BikeInfo) bike[0] = m;
            }
            return bike[0] != null;
        });
        Point p = map.getMap().getProjection().toScreenLocation(bike[0].getPosition());
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idleUntil(() -> {
            View book = a.findViewById(R.id.tv_book);
            return book != null && book.isShown();
        });
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The device's GPS reports a position. */
    public static void fix(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
