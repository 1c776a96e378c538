/*
 * Checks the camera side of CameraActivity: how it sets up the preview when the surface appears,
 * how a captured JPEG is turned, cropped or mirrored, when autofocus lets a capture through,
 * switching to the front camera, dragging the caption, retaking, and what pause, stop and destroy
 * let go of. Each test launches through AppHost.launch, so statics start fresh, and gives the
 * surface a size before pressing the shutter, because the photo path depends on the preview being
 * set up. Front-camera tests register their camera infos and the feature before launch, which is
 * when the switch button is expected to show.
 */
package com.norberen.photomemolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {
    @Test
    public void surfaceConfiguresAndStartsPortraitPreview() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        Camera camera = AppHost.camera();
        Camera.Parameters parameters = camera.getParameters();
        // Auto is in the supported list and the mode is set to fixed first, so the assertion below
        // shows that the activity picked auto itself.
        shadowOf(parameters).setSupportedFocusModes("fixed", "auto");
        parameters.setFocusMode("fixed");
        camera.setParameters(parameters);

        AppHost.surfaceReady(activity, 320, 422);

        assertEquals("auto", camera.getParameters().getFocusMode());
        // 90 is the portrait turn for a surface taller than it is wide.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void largerSurfaceTakesPreviewSizeOfItsRatioElseOfNearestHeight() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        Camera camera = AppHost.camera();
        Camera.Parameters parameters = camera.getParameters();
        // 900x400 has a ratio of 2.25 and 1200x900 a ratio of about 1.33, both written landscape
        // as camera sizes are.
        shadowOf(parameters).addSupportedPreviewSize(900, 400);
        shadowOf(parameters).addSupportedPreviewSize(1200, 900);
        camera.setParameters(parameters);

        // A 400x900 surface has height over width of 2.25, so 900x400 matches its ratio exactly.
        AppHost.surfaceReady(activity, 400, 900);
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(900 + "x" + 400, size.width + "x" + size.height);

        // At 400x1000 the ratio 2.5 matches no listed size, and the expected 1200x900 is the
        // listed size whose height, 900, lies nearest the surface's 1000.
        AppHost.surfaceReady(activity, 400, 1000);
        size = camera.getParameters().getPreviewSize();
        assertEquals(1200 + "x" + 900, size.width + "x" + size.height);
    }

    @Test
    public void shutterTakesPhotoRotatedUprightIntoEditMode() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        AppHost.surfaceReady(activity, 320, 422);

        Bitmap photo = AppHost.takePhoto(activity);

        AppHost.assertEditMode(activity, true);
        // The latest dialog is the one opened during the capture, and it must be closed once edit
        // mode is reached.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The photo takes the surface's 320x422, not the camera's picture size.
        assertEquals(320, photo.getWidth());
        assertEquals(422, photo.getHeight());
        // turned a quarter clockwise: the top left quarter is now at the top right
        AppHost.assertColour(Color.RED, photo, 0.75f, 0.25f);
        // Black, bottom right in the JPEG, lands bottom left after the same turn.
        AppHost.assertColour(Color.BLACK, photo, 0.25f, 0.75f);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePhotoIsCroppedNotRotated() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        View surface = activity.findViewById(R.id.surface);
        // The surface's laid-out size is used so that the photo can be compared with it.
        AppHost.surfaceReady(activity, surface.getWidth(), surface.getHeight());
        Camera.Parameters parameters = AppHost.camera().getParameters();
        // The picture size is set after surfaceReady, so it replaces whatever the activity
        // configured, and playCamera reads it when the shutter fires.
        parameters.setPictureSize(1280, 720);
        AppHost.camera().setParameters(parameters);

        Bitmap photo = AppHost.takePhoto(activity);

        assertEquals(surface.getWidth(), photo.getWidth());
        assertEquals(surface.getHeight(), photo.getHeight());
        // Red stays top left and black bottom right, so nothing was turned.
        AppHost.assertColour(Color.RED, photo, 0.25f, 0.25f);
        AppHost.assertColour(Color.BLACK, photo, 0.75f, 0.75f);
    }

    @Test
    public void withAutofocusPhotoIsTakenOnlyAfterFocusSucceeds() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // With both features on, the activity waits for focus before capturing.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        CameraActivity activity = AppHost.launch().get();
        AppHost.surfaceReady(activity, 320, 422);
        Camera camera = AppHost.camera();
        AppHost.playCamera(activity);

        activity.findViewById(R.id.button0).performClick();
        // A failed focus must not start a capture, so no dialog is opened; ShadowDialog starts
        // each test with no latest dialog.
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.button0).performClick();
        // The shutter is pressed again because the first press ended with the failed focus; this
        // time success lets the JPEG through.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertNotNull(AppHost.awaitPhoto(activity));
    }

    @Test
    public void switchButtonTogglesFrontCameraWhosePhotoTurnsTheOtherWay() throws Exception {
        frontCameraDevice();
        CameraActivity activity = AppHost.launch().get();
        // Shown only because frontCameraDevice registered a front camera before launch.
        assertTrue(AppHost.shown(activity, R.id.faceCamera));
        View screen = activity.findViewById(R.id.main_layout);

        activity.findViewById(R.id.faceCamera).performClick();

        // The switch plays an animation on the whole screen layout.
        assertNotNull(screen.getAnimation());
        // Id 1 is the front camera that frontCameraDevice registered.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        AppHost.surfaceReady(activity, 320, 422);
        Bitmap photo = AppHost.takePhoto(activity);
        // turned a quarter anticlockwise: the top left quarter is now at the bottom left
        AppHost.assertColour(Color.RED, photo, 0.25f, 0.75f);

        // Retake first, so the switch is pressed from the preview state.
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.faceCamera).performClick();
        // faceId -1 goes together with the back camera, id 0, being opened again.
        assertEquals(-1, CameraActivity.faceId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void mirrorItemFlipsItsTitleAndMirrorsFrontPhotos() throws Exception {
        frontCameraDevice();
        CameraActivity activity = AppHost.launch().get();
        Menu menu = new RoboMenu(activity);
        // A RoboMenu stands in for the menu the framework would build, so items can be found and
        // passed back to the activity.
        activity.onCreateOptionsMenu(menu);
        MenuItem mirror = menu.findItem(R.id.mirrorsettings);
        // Visible here because a front camera exists; menuLinksOpenTheirPages shows it hidden
        // without one.
        assertTrue(mirror.isVisible());

        activity.onOptionsItemSelected(mirror);
        // onPrepareOptionsMenu is called as the framework would before showing the menu again, and
        // the title is read after it.
        activity.onPrepareOptionsMenu(menu);
        assertEquals("Off direct mirror image", mirror.getTitle().toString());

        activity.findViewById(R.id.faceCamera).performClick();
        AppHost.surfaceReady(activity, 320, 422);
        Bitmap photo = AppHost.takePhoto(activity);
        // The front camera's anticlockwise turn puts red bottom left, and mirroring left to right
        // moves it to bottom right.
        AppHost.assertColour(Color.RED, photo, 0.75f, 0.75f);
    }

    @Test
    public void captionKeepsItsTextAcrossRebuildAndDragsOnlyAfterLongPress() throws Exception {
        CameraActivity activity = AppHost.photoInEditMode();
        EditText caption = activity.findViewById(R.id.edittext1);
        caption.setText("Trip");
        // Idle lets any work the text change posted finish before the start position is read.
        shadowOf(Looper.getMainLooper()).idle();
        float startX = caption.getX();

        touch(caption, MotionEvent.ACTION_DOWN, 100, 100);
        // A move straight after the down, 50 px right and 60 px down, must leave the caption where
        // it was: a drag needs a long press first.
        touch(caption, MotionEvent.ACTION_MOVE, 150, 160);
        assertEquals(startX, caption.getX(), 0.5f);
        // 250 ms of real time pass after the down; the same move then shifts x by 50, the distance
        // from the down at 100 to the move at 150.
        Thread.sleep(250);
        touch(caption, MotionEvent.ACTION_MOVE, 150, 160);
        assertEquals(startX + 50, caption.getX(), 0.5f);

        activity.findViewById(R.id.button1).performClick();
        // The caption is looked up again by id after the retake, so the check holds even if the
        // view was rebuilt.
        assertEquals("Trip", ((EditText) activity.findViewById(R.id.edittext1)).getText().toString());
    }

    @Test
    public void retakeButtonClearsPhotoAndReopensCameraPreview() throws Exception {
        CameraActivity activity = AppHost.photoInEditMode();
        Camera used = AppHost.camera();

        activity.findViewById(R.id.button1).performClick();

        AppHost.assertEditMode(activity, false);
        // Retake clears the photo from the image view as well as hiding the edit controls.
        assertNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
        // The old camera is released and a new instance is opened, which previews once the surface
        // is ready again.
        assertTrue(shadowOf(used).isReleased());
        assertNotSame(used, AppHost.camera());
        AppHost.surfaceReady(activity, 320, 422);
        assertTrue(shadowOf(AppHost.camera()).isPreviewing());
    }

    @Test
    public void lifecycleReleasesCameraFreesPhotoAndRemovesAd() throws Exception {
        ActivityController<? extends CameraActivity> controller = AppHost.launch();
        CameraActivity activity = controller.get();
        AppHost.surfaceReady(activity, 320, 422);
        AppHost.takePhoto(activity);
        Camera used = AppHost.camera();

        controller.pause();
        // Pausing releases the camera and resuming opens a new one, so camera() is read again
        // after resume.
        assertTrue(shadowOf(used).isReleased());
        controller.resume();
        assertFalse(shadowOf(AppHost.camera()).isReleased());

        controller.pause().stop();
        // After stop the static bitmap is null, even though a photo had been taken.
        assertNull(CameraActivity.bmp);

        // The ad view is found before destroy, because destroy detaches it from the layout.
        AdView ad = activity.findViewById(R.id.adView);
        controller.destroy();
        assertNull(ad.getParent());
        // isLoading turns false only through the ad view's destroy, so this shows the activity
        // called it.
        assertFalse(ad.isLoading());
    }

    private static void frontCameraDevice() {
        // Registers a back camera as id 0 and a front camera as id 1, together with the
        // front-camera feature; call it before launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now and metaState is 0; idle runs whatever the
        // activity posts in response.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
