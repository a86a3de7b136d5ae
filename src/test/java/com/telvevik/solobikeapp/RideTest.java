/*
 * Covers scanning and riding. One test runs CaptureActivity itself: the Cam shadow keeps the
 * camera the activity opens, and the test pushes an empty frame and then a frame carrying a drawn
 * QR code. That second frame must end the activity with code 1000 and the text. The other tests
 * walk MainActivity's chain: the scan button starts CaptureActivity, and a 1000 result from the
 * test starts OpenLockActivity. Its result, 500 with a BikeInfo under "bike" or 600 on exit, is
 * handed back to MainActivity. Fixes then drive the ride panel, and the server's endRide closes a
 * ride.
 */
package com.telvevik.solobikeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.ui.activity.MainActivity;
import com.telvevik.solobikeapp.ui.activity.OpenLockActivity;
import com.telvevik.solobikeapp.utils.ACache;
import com.telvevik.solobikeapp.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class RideTest extends AppTest {

    /** The device's camera, remembering the one the app opened. */
    @Implements(Camera.class)
    public static class Cam extends ShadowCamera {
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // The assignment yields the camera, so the activity gets the same object the test
            // later extracts.
            return opened = ShadowCamera.open();
        }
    }

    @Test
    @Config(shadows = Cam.class)
    public void scanReturnsTheDecodedBikeNumber() throws Exception {
        // Granted before the build, so onCreate requests nothing and openCamera's check passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera under id 0 for Camera.open to find.
        ShadowCamera.addCameraInfo(0, info);
        Activity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView view = scan.findViewById(R.id.sv_capture_preview);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // onResume ran before any surface existed, so this surfaceCreated call is what gives the
        // activity a holder and opens the camera.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) { // display system
            c.surfaceCreated(holder);
        }
        ShadowCamera camera = Shadow.extract(Cam.opened);
        // 640 × 480 × 3 / 2 = 460800 bytes, the size of an NV21 frame; all zero, it holds no code,
        // so the activity stays.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        camera.invokePreviewCallback(frame);
        assertFalse(scan.isFinishing());
        // The 300 × 300 code sits at (170, 90), centred since (640 − 300) / 2 = 170 and (480 −
        // 300) / 2 = 90. Only the first 640 × 480 luminance bytes are written, 0 for dark and 255
        // for light.
        BitMatrix qr = new QRCodeWriter().encode("B7", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int qx = x - 170, qy = y - 90;
                boolean dark = qx >= 0 && qx < 300 && qy >= 0 && qy < 300 && qr.get(qx, qy);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        camera.invokePreviewCallback(frame);
        assertTrue(scan.isFinishing());
        assertEquals(1000, shadowOf(scan).getResultCode());
        assertEquals("B7", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    private MainActivity main() {
        MainActivity main = startMain();
        fix(app, 30.0, 120.0);
        return main;
    }

    /** Scan button -> CaptureActivity; its result opens OpenLockActivity (started here). */
    private OpenLockActivity scan(MainActivity main, String bike) {
        main.findViewById(R.id.tv_scan_lock).performClick();
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(0, capture.requestCode);
        // CaptureActivity is not run here; its result, code 1000 with the bike number, goes
        // straight to MainActivity.
        shadowOf(main).receiveResult(capture.intent, 1000, new Intent().putExtra("result", bike));
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OpenLockActivity.class.getName(), open.intent.getComponent().getClassName());
        return Robolectric.buildActivity(OpenLockActivity.class, open.intent).setup().get();
    }

    @Test
    public void scanUnlocksAndRides() throws Exception {
        server.addBike("B1", 30.0005, 120.0005);
        MainActivity main = main();
        preview(main); // the bike's route preview is open, not booked
        OpenLockActivity lock = scan(main, "B1");
        idleUntil(() -> lock.isFinishing());
        assertEquals(500, shadowOf(lock).getResultCode());
        Intent result = shadowOf(lock).getResultIntent();
        BikeInfo bike = (BikeInfo) result.getSerializableExtra("bike");
        assertEquals("B1", bike.getDeviceNumber());
        assertEquals(30.0005, bike.getLatitude(), 1e-9);
        // Handing the unlock result back starts the ride, and the next fix fills the riding panel.
        shadowOf(main).receiveResult(lock.getIntent(), 500, result);
        fix(app, 30.0, 120.0);
        assertEquals("B1", text(main, R.id.tv_bike_num));
        assertEquals("true", ACache.get(main).getAsString("is_bike_status"));
        TextView distance = main.findViewById(R.id.tv_bike_distance);
        String before = distance.getText().toString();
        fix(app, 30.002, 120.0);
        // Moving 0.002° north must change the distance shown.
        assertNotEquals(before, distance.getText().toString());

        // after the lock, a second ride shows its own bike
        assertTrue(server.endRide("B1"));
        // The test waits for the lock to clear the ride state in ACache before the second scan.
        idleUntil(() -> ACache.get(main).getAsString("is_bike_status") == null);
        server.addBike("B2", 30.002, 120.0);
        OpenLockActivity second = scan(main, "B2");
        idleUntil(second::isFinishing);
        shadowOf(main).receiveResult(second.getIntent(), 500, shadowOf(second).getResultIntent());
        fix(app, 30.0, 120.0);
        assertEquals("B2", text(main, R.id.tv_bike_num));
    }

    @Test
    public void failedUnlockRetriesAndExitToasts() throws Exception {
        MainActivity main = main();
        // B2 is not on the server yet, so the unlock fails with the error view and a 开锁失败 toast.
        OpenLockActivity lock = scan(main, "B2");
        idleUntil(() -> lock.findViewById(R.id.ll_error).isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开锁失败"));
        // Adding the bike before refresh lets the retry succeed with code 500.
        server.addBike("B2", 30.001, 120.001);
        lock.findViewById(R.id.btn_refresh).performClick();
        idleUntil(() -> lock.isFinishing());
        assertEquals(500, shadowOf(lock).getResultCode());
        OpenLockActivity exit = scan(main, "B3");
        // Leaving by the exit icon gives 600, which MainActivity answers with a retry toast.
        exit.findViewById(R.id.iv_open_lock_exit).performClick();
        assertEquals(600, shadowOf(exit).getResultCode());
        shadowOf(main).receiveResult(exit.getIntent(), 600, shadowOf(exit).getResultIntent());
        assertEquals("开锁失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
