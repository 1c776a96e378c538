/*
 * Drives CameraActivity the way the launcher and a device would, so tests can reach each screen
 * state without hardware. launch resets the activity's statics and starts the launcher class
 * through create to resume. surfaceReady then stands in for the surface appearing, which the
 * preview needs before a photo can be taken. playCamera must run before the shutter is pressed,
 * because it swaps the activity's photoCallback for one that feeds in a four-colour JPEG;
 * awaitPhoto then polls with waitUntil until the edit controls appear, and reads the bitmap from
 * the image view. jpeg and assertColour work as a pair: tests check where each coloured quarter
 * ended up after the app turned, cropped or mirrored it.
 */
package com.norberen.photomemolite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for the tests: launches the app as the launcher does, and the surface and the
 * camera as a device does.
 */
final class AppHost {

    /** The statics that outlive an activity are set back to how a fresh process starts. */
    static ActivityController<? extends CameraActivity> launch() throws Exception {
        // These fields are static, so without this reset a photo, caption or chosen camera from
        // one test could carry over into the next.
        CameraActivity.bmp = null;
        CameraActivity.Etext = "";
        CameraActivity.mCaptionEditText = null;
        CameraActivity.faceId = -1;
        CameraActivity.isPreviewRunning = false;
        // inPreview is reached through reflection, as camera is in camera() below.
        ReflectionHelpers.setStaticField(CameraActivity.class, "inPreview", false);
        // The class comes from the manifest's launcher intent, so the test starts whatever
        // activity the launcher would; asSubclass throws ClassCastException if that is not a
        // CameraActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends CameraActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(CameraActivity.class);
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible, with this intent as its starting intent.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    static Camera camera() {
        // The activity puts a new instance here whenever it reopens the camera, so tests read this
        // again after a retake or resume instead of keeping an old reference.
        return ReflectionHelpers.getStaticField(CameraActivity.class, "camera");
    }

    /** What the host does when the preview surface appears with the given size. */
    static void surfaceReady(CameraActivity activity, int width, int height) {
        SurfaceView surface = activity.findViewById(R.id.surface);
        // surfaceCreated goes to every callback the activity registered on the fake holder before
        // any size arrives, the order a real surface reports in.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // surfaceChanged then carries the size, for example 320x422 in the portrait cases, from
        // which the activity sets up its preview.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, width, height);
    }

    /** Runs the main looper until the condition holds; background jobs pause 500 ms first. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; the sleep gives background threads
        // time, and idle runs whatever they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met during the last idle is not reported as a
        // timeout.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Presses the shutter and returns the photo shown. */
    static Bitmap takePhoto(CameraActivity activity) throws InterruptedException {
        playCamera(activity);
        activity.findViewById(R.id.button0).performClick();
        return awaitPhoto(activity);
    }

    /** The device's camera hands over a JPEG of the picture size configured on it. */
    static void playCamera(CameraActivity activity) {
        // Wraps whatever callback is installed; the bytes handed in are ignored and replaced with
        // a JPEG of the configured picture size, for example 1280x720 when a test sets that size.
        Camera.PictureCallback app = activity.photoCallback;
        activity.photoCallback = (data, camera) -> {
            Camera.Size size = camera.getParameters().getPictureSize();
            app.onPictureTaken(jpeg(size.width, size.height), camera);
        };
    }

    static Bitmap awaitPhoto(CameraActivity activity) throws InterruptedException {
        // The retake button, button1, is shown only in edit mode, so its visibility marks the
        // photo as ready.
        waitUntil(() -> shown(activity, R.id.button1));
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    /** Asserts the colour near the point given as fractions of the bitmap's width and height. */
    static void assertColour(int expected, Bitmap bitmap, float fx, float fy) {
        // fx and fy must stay below 1, since 1 gives a coordinate equal to the width or height,
        // which getPixel rejects; 0.75 on a 320-wide bitmap reads column 240.
        int actual = bitmap.getPixel((int) (fx * bitmap.getWidth()), (int) (fy * bitmap.getHeight()));
        // The differences of the three channels are summed and alpha is ignored; the limit of 120
        // absorbs JPEG blur, so #E01010 against red gives 31 + 16 + 16 = 63 and passes.
        int distance = Math.abs(Color.red(actual) - Color.red(expected))
                + Math.abs(Color.green(actual) - Color.green(expected))
                + Math.abs(Color.blue(actual) - Color.blue(expected));
        if (distance > 120) {
            throw new AssertionError(String.format("expected #%06X but was #%06X",
                    expected & 0xFFFFFF, actual & 0xFFFFFF));
        }
    }

    /** Launches the app and takes a portrait photo, which leaves it in edit mode. */
    static CameraActivity photoInEditMode() throws Exception {
        CameraActivity activity = launch().get();
        // 320x422 is taller than wide, so the surface is portrait.
        surfaceReady(activity, 320, 422);
        takePhoto(activity);
        return activity;
    }

    /** Asserts that the edit controls, or else the preview ones, are the ones shown. */
    static void assertEditMode(CameraActivity activity, boolean edit) {
        // Edit controls first, preview controls second; each group must be shown or hidden as a
        // whole.
        for (int id : new int[] {R.id.button1, R.id.button3, R.id.button4, R.id.edittext1}) {
            assertEquals(edit, shown(activity, id));
        }
        for (int id : new int[] {R.id.button0, R.id.button2, R.id.imbutton}) {
            assertEquals(!edit, shown(activity, id));
        }
    }

    static boolean shown(CameraActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A JPEG in four quarters: red top left, blue top right, green bottom left, black bottom right. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] quarters = {Color.RED, Color.BLUE, Color.GREEN, Color.BLACK};
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The index adds 1 for the right half and 2 for the lower half; with width 5,
                // width / 2 is 2, so columns 0 and 1 are left and 2 to 4 are right.
                bitmap.setPixel(x, y, quarters[(x < width / 2 ? 0 : 1) + (y < height / 2 ? 0 : 2)]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the quarters close to their pure colours.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
