/*
 * Scans a bike's QR code with the back camera and returns the decoded text to the caller.
 * openCamera is called from onResume, surfaceCreated and a granted permission result. It only
 * proceeds once a preview surface is held, camera permission is granted and no camera is open, so
 * whichever of these comes last opens it. Every preview frame goes to onPreviewFrame, which
 * decodes its luminance with one reused QRCodeReader. The first frame that decodes closes the
 * camera, sets SCAN_SUCESS with the text under "result" and finishes; onPause and surfaceDestroyed
 * release the camera.
 */
package com.telvevik.solobikeapp.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.ui.StubActivity;
import com.telvevik.solobikeapp.utils.ToastUtil;

import java.io.IOException;

/**
 * @description 扫描车身二维码：相机预览的每一帧交给zxing解码，读到二维码后返回结果码1000和车辆编号("result")
 */
public class CaptureActivity extends StubActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int SCAN_SUCESS = 1000;

    private static final int REQUEST_CAMERA = 1;

    /**
     * Reused for every frame and reset after each attempt in onPreviewFrame.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera does nothing while it is
     * null.
     */
    private SurfaceHolder mHolder;

    /**
     * Non-null only while a camera is open, so openCamera and closeCamera each act at most once
     * per opening.
     */
    private Camera mCamera;

    @Override
    protected int getAttachLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without permission the camera stays closed until onRequestPermissionsResult reports
            // a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is handled like a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtil.show(this, "没有相机权限，无法扫码！");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        closeCamera();
    }

    /**
     * 预览需要界面的Surface和相机权限，两者都有时才打开后置相机
     */
    private void openCamera() {
        if (mCamera != null || mHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mCamera = Camera.open();
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            closeCamera();
            return;
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame from a camera being
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 预览帧为YUV(NV21)，用亮度部分解码；没有二维码的帧跳过
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: a 640x480 NV21 frame is 460800 bytes; the source reads only the first 307200,
        // the Y plane, over the whole frame without mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Closing before finish stops later frames from being decoded again while the activity
            // winds down.
            closeCamera();
            setResult(SCAN_SUCESS, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有可读的二维码
        } finally {
            mReader.reset();
        }
    }
}
