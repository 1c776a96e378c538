package com.norberen.photomemolite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

/** Plays the host for the tests: launches the app as the launcher does, and the surface and camera as a device does. */
final class AppHost {

    /** The statics that outlive an activity are set back to how a fresh process starts. */
    static CameraActivity launch() throws Exception {
        CameraActivity.bmp = null;
        CameraActivity.Etext = "";
        CameraActivity.mFilterEditText = null;
        CameraActivity.faceId = -1;
        CameraActivity.isPreviewRunning = false;
        ReflectionHelpers.setStaticField(CameraActivity.class, "inPreview", false);
        ReflectionHelpers.setStaticField(CameraActivity.class, "mAdView", null);
        ShadowCamera.clearCameraInfo();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends CameraActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(CameraActivity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static Camera camera() {
        return ReflectionHelpers.getStaticField(CameraActivity.class, "camera");
    }

    /** What the host does when the preview surface appears with the given size. */
    static void surfaceReady(CameraActivity activity, int width, int height) {
        SurfaceView surface = activity.findViewById(R.id.surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, width, height);
    }

    /** Runs the main looper until the condition holds; background jobs pause 500 ms first. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static boolean shown(CameraActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A JPEG whose left half is red and right half blue. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
