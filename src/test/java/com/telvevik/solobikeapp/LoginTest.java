/*
 * Drives LoginActivity's form against the server AppTest starts, where "rider"/"secret" maps to id
 * "u1". It covers a good login, a local refusal and a server refusal, a network failure, and the
 * exit icon. Each case checks the loading overlay, what Prefs holds under "pre_user_id" and
 * whether the activity finishes.
 */
package com.telvevik.solobikeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.telvevik.solobikeapp.ui.activity.LoginActivity;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Returns right after the click, while any login request may still be running, so callers wait
     * with idleUntil.
     */
    private LoginActivity login(String name, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_login_user_name)).setText(name);
        ((TextView) a.findViewById(R.id.et_login_user_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login_login).performClick();
        return a;
    }

    private static boolean loading(LoginActivity a) {
        return a.findViewById(R.id.fl_loading).getVisibility() == View.VISIBLE;
    }

    @Test
    public void goodPasswordStoresUserAndOpensMain() throws Exception {
        LoginActivity a = login("rider", "secret");
        assertTrue(loading(a));
        idleUntil(a::isFinishing);
        assertEquals("u1", Prefs.with(a).read("pre_user_id"));
        // The password must not appear anywhere in what the server logged.
        assertFalse(server.accessLog.toString().contains("secret"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loading(a));
    }

    @Test
    public void refusalsToastAndStoreNothing() throws Exception {
        // An empty name is refused before any request, so the toast is already there and no
        // overlay shows.
        LoginActivity a = login("", "secret");
        assertEquals("用户名不允许为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(a));
        a = login("rider", "wrong");
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Prefs.with(a).contains("pre_user_id"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void networkFailureToastsAndHidesLoading() throws Exception {
        // With the server stopped the request fails; only that some toast appears is checked, not
        // its text.
        server.stop();
        LoginActivity a = login("rider", "secret");
        assertTrue(loading(a));
        idleUntil(() -> !loading(a));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void exitIconFinishes() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.iv_login_exit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.out_to_bottom, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
