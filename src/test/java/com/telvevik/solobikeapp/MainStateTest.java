/*
 * Checks MainActivity state that outlives the activity. A booking kept in ACache is shown again on
 * start until it is too old, and ACache entries vanish after their lifetime. The second test walks
 * the home title bar, whose placeholder buttons open an under-development dialog, and then the
 * navigation drawer. It ends with the back-key exit, which saves the last fix under "my_pos_data"
 * and finishes other open activities too.
 */
package com.telvevik.solobikeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvevik.solobikeapp.amap.PositionEntity;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel.BookResponseModelInner;
import com.telvevik.solobikeapp.ui.activity.LoginActivity;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainStateTest extends AppTest {

    @Test
    public void restoresBookingUntilExpired() throws Exception {
        ACache c = ACache.get(app);
        c.put("route_data", new PositionEntity(30.101, 120.101, null, null), 900);
        c.put("book_data", booking(System.currentTimeMillis()), 900);
        // A booking made just now, with a route position cached beside it, is shown again with its
        // bike number.
        assertEquals("B8", text(startMain(), R.id.tv_bike_number));

        // Set 20 minutes back, past the 15 appointment minutes that booking() gives it, so the
        // start toasts and drops the cache entry.
        c.put("book_data", booking(System.currentTimeMillis() - 20 * 60_000), 900);
        startMain();
        assertEquals("预约已过期", ShadowToast.getTextOfLatestToast());
        assertNull(c.getAsObject("book_data"));

        // the lifetime the restore rests on
        c.put("k", booking(0), 1);
        // Stored with a one-second lifetime: present at once, and gone after a real 1.1 s sleep.
        assertNotNull(c.getAsObject("k"));
        Thread.sleep(1100);
        assertNull(c.getAsObject("k"));
    }

    private static BookResponseModelInner booking(long time) {
        BookResponseModelInner b = new BookResponseModelInner();
        b.setDeviceNumber("B8");
        b.setAppointmentTime(time);
        b.setAppointMinutes(15);
        b.setLatitude(301010000L);
        b.setLongitude(1201010000L);
        return b;
    }

    /**
     * Passes only if the click itself opens a new dialog with the under-development text;
     * dismissing it keeps the next check from seeing it.
     */
    private static void assertUndone(View v) {
        Dialog before = ShadowDialog.getLatestDialog();
        v.performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        assertEquals("功能正在开发，敬请期待！！！", d.getContentView().getText().toString());
        d.dismiss();
    }

    /** The drawer slides as it is drawn: run the clock and draw until it rests. */
    private static void settle(Activity a) {
        // Five rounds of 300 ms give 1.5 s of looper time, and each draw onto a 1x1 bitmap lets
        // the slide advance.
        for (int i = 0; i < 5; i++) {
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(300));
            a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void titleBarDrawerAndExit() {
        // Built first so the exit at the end can be shown to finish it as well.
        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity a = startMain();
        ViewGroup bar = a.findViewById(R.id.title_bar_for_home);
        assertUndone(bar.getChildAt(0));
        assertUndone(((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0));
        assertUndone(a.findViewById(R.id.iv_error_report));

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Each item is chosen with the drawer open and must close it; afterwards only the last one
        // chosen, the wallet, stays checked.
        for (int id : new int[]{R.id.nav_trip, R.id.nav_wallet}) {
            drawer.openDrawer(GravityCompat.START);
            settle(a);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            menu.performIdentifierAction(id, 0);
            settle(a);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        assertFalse(menu.findItem(R.id.nav_trip).isChecked());
        assertTrue(menu.findItem(R.id.nav_wallet).isChecked());

        // A fix before back gives the exit a position to save; its coordinates must come back from
        // my_pos_data unchanged.
        fix(a, 30.2, 120.2);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog exit = dialog();
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        PositionEntity saved = (PositionEntity) ACache.get(app).getAsObject("my_pos_data");
        assertEquals(30.2, saved.latitue, 1e-9);
        assertEquals(120.2, saved.longitude, 1e-9);
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }
}
