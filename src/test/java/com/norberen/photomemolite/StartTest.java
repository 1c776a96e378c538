/*
 * Checks the screen right after launch: the camera preview state with an ad requested, and the
 * thumbnail built from the last saved image. The second test writes the lastpath preference before
 * launch, since the activity reads it while starting.
 */
package com.norberen.photomemolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsCameraScreenWithOpenCameraAndAd() throws Exception {
        CameraActivity activity = AppHost.launch().get();

        assertTrue(AppHost.shown(activity, R.id.surface));
        AppHost.assertEditMode(activity, false);
        // Hidden because no front camera is registered in this test.
        assertFalse(AppHost.shown(activity, R.id.faceCamera));
        assertFalse(shadowOf(AppHost.camera()).isReleased());
        // isLoading is true once the activity has called loadAd.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
    }

    @Test
    public void lastSavedImageBecomesThumbnail() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "last.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stored in the settings preferences with commit, which writes at once, so the value is
        // there when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("lastpath", saved.getPath()).commit();

        CameraActivity activity = AppHost.launch().get();

        ImageView thumbnail = activity.findViewById(R.id.imbutton);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The 64x64 image is scaled down to a 20x20 thumbnail.
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }
}
