package com.telvevik.solobikeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.telvevik.solobikeapp.amap.PositionEntity;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel.BookResponseModelInner;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.ui.activity.OpenLockActivity;
import com.telvevik.solobikeapp.utils.ACache;
import com.telvevik.solobikeapp.utils.Prefs;

import cn.jpush.android.api.PushServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Book, cancel, countdown and lock through MainActivity, with the pushes that answer them. */
public class BookingTest extends AppTest {

    private MainActivity a;

    private void start() {
        a = startMain();
        fix(a, 30.0, 120.0);
    }

    private ACache cache() {
        return ACache.get(app);
    }

    private boolean shown(int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /** Opens the route preview of B1: fix, bikes, tap its marker. */
    private void previewB1() throws Exception {
        server.addBike("B1", 30.0002, 120.0);
        start();
        preview(a);
    }

    /** Books B1: its preview, the book button, the push. */
    private void book() throws Exception {
        previewB1();
        a.findViewById(R.id.tv_book).performClick();
        idleUntil(() -> shown(R.id.tv_bike_number));
    }

    /** The server accepts the booking, then pushes a refusal without data: nothing is cached, and the button works again. */
    @Test
    public void refusedBookingPushLetsBookAgain() throws Exception {
        previewB1();
        Prefs.with(app).write("pre_user_id", "u2"); // the server's own outcome goes to u2, an alias no app holds
        a.findViewById(R.id.tv_book).performClick();
        idleUntil(() -> "预约请求已提交，请稍等..".equals(ShadowToast.getTextOfLatestToast()));
        PushServer.sendMessage("u1", "{\"cmdType\":2,\"code\":\"1004\",\"message\":\"车辆已被预约\"}", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("车辆已被预约", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.tv_book).isEnabled());
        assertNull(cache().getAsObject("book_data"));
    }

    /** The cancel button stays disabled for 6 s, then asks before cancelling. */
    private void cancel() throws Exception {
        View button = a.findViewById(R.id.tv_cancel_book);
        idle(5);
        assertFalse(button.isEnabled());
        idle(1);
        button.performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> !shown(R.id.fl_top_container));
        assertNull(cache().getAsObject("book_data"));
    }

    /** A booking cached by an earlier run with secondsLeft to go; the server does not hold it. */
    private void restore(long secondsLeft) {
        BookResponseModelInner b = new BookResponseModelInner();
        b.setDeviceNumber("B9");
        b.setAppointMinutes(15);
        b.setAppointmentTime(System.currentTimeMillis() - (900 - secondsLeft) * 1000);
        b.setLatitude(300010000L);
        b.setLongitude(1200000000L);
        cache().put("book_data", b, 900);
        cache().put("route_data", new PositionEntity(30.001, 120.0, null, null), 900);
        start();
        assertTrue(shown(R.id.tv_stay_time));
    }

    @Test
    public void bookShowsCountdownAndCancelClosesIt() throws Exception {
        book();
        assertEquals("B1", text(a, R.id.tv_bike_number));
        idleUntil(() -> text(a, R.id.tv_stay_time).equals("14:59"));
        assertEquals("B1", ((BookResponseModelInner) cache().getAsObject("book_data")).getDeviceNumber());
        cancel();
        assertEquals("预约已成功取消！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoredBookingClosesOn1001AndAtZero() throws Exception {
        restore(600);
        assertEquals("B9", text(a, R.id.tv_bike_number));
        cancel();
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());

        restore(3);
        idleUntil(() -> !shown(R.id.fl_top_container));
        assertEquals("预约时间已到，已自动取消！！", ShadowToast.getTextOfLatestToast());
        assertNull(cache().getAsObject("book_data"));
    }

    /**
     * A ride comes back after a restart without the exit dialog, keeps locating, and comes back
     * again once the booking's route position has expired.
     */
    @Test
    public void restoresRide() throws Exception {
        ride();
        a = startMain();
        assertEquals("B1", text(a, R.id.tv_bike_num));
        fix(a, 30.001, 120.0);
        assertEquals("111.19", text(a, R.id.tv_bike_distance).substring(0, 6));
        fix(a, 30.003, 120.0);
        assertEquals("33.35", text(a, R.id.tv_bike_cost_energy).substring(0, 5));
        cache().remove("route_data");
        assertEquals("B1", text(startMain(), R.id.tv_bike_num));
    }

    /** A failed cancel request shows the panel's error view; its refresh button sends it again. */
    @Test
    public void failedCancelShowsErrorViewThatRetries() throws Exception {
        restore(600);
        server.stop();
        idle(6);
        a.findViewById(R.id.tv_cancel_book).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        View error = a.findViewById(R.id.fl_top_container).findViewById(R.id.ll_error);
        idleUntil(error::isShown);
        error.findViewById(R.id.btn_refresh).performClick();
        assertFalse(error.isShown());
        idleUntil(error::isShown);
        assertNotNull(cache().getAsObject("book_data"));
    }

    /** Books B1 at (30.0, 120.0), scans it and takes the unlock: the riding panel. */
    private void ride() throws Exception {
        book();
        a.findViewById(R.id.tv_scan_lock).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(scan, 1000, new Intent().putExtra("result", "B1"));
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        OpenLockActivity lock = Robolectric.buildActivity(OpenLockActivity.class, open).setup().get();
        idleUntil(lock::isFinishing);
        shadowOf(a).receiveResult(open, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals("true", cache().getAsString("is_bike_status"));
        assertNotNull(cache().getAsObject("bike_data"));
        assertTrue(shown(R.id.fl_top_container));
    }

    @Test
    public void lockAfterUnlockEndsRide() throws Exception {
        ride();
        assertTrue(server.endRide("B1"));
        idleUntil(() -> cache().getAsString("is_bike_status") == null);
        assertNull(cache().getAsObject("bike_data"));
        assertFalse(shown(R.id.fl_top_container));
        assertEquals("锁车成功，已成功还车！！！", dialog().getContentView().getText().toString());
    }
}
