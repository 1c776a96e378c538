/*
 * Checks the file side of CameraActivity: the save dialog and its folder list, naming and creating
 * folders, sharing through a hidden temp file, viewing the last image, picking from the gallery
 * and the menu links. Saves run in the background and end by recording the file as lastpath in the
 * activity's status data, so awaitSaved polls retrieveLastPath to learn where a file went.
 * lastpath starts empty in each test, and a test that saves twice clears it in between. Folders
 * live under Pictures/Snapad on external storage, apart from the camera row, which saves into
 * DCIM/Camera.
 */
package com.norberen.photomemolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileJobsTest {

    @Test
    public void saveDialogListsImageFoldersAndSavesCaptionedPhotoIntoOne() throws Exception {
        // Each path gives a folder holding one file: Notes holds only a text file, Temps a
        // temp.png, and the others an image, with the folder names in differing case.
        for (String file : new String[] {"Trips/a.jpg", "COOKING/b.png", "camera/c.png", "Temps/temp.png", "Notes/d.txt"}) {
            new File(snapad(), file).getParentFile().mkdirs();
            new File(snapad(), file).createNewFile();
        }
        CameraActivity activity = AppHost.photoInEditMode();
        EditText caption = activity.findViewById(R.id.edittext1);
        caption.setText("Hi");

        Dialog dialog = openSaveDialog(activity);
        assertEquals("Save to folder", shadowOf(dialog).getTitle().toString());
        List<String> rows = new ArrayList<>();
        LinearLayout list = dialog.findViewById(R.id.box_item_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only TextView children count as rows.
            if (list.getChildAt(i) instanceof TextView) {
                rows.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        // The expected rows leave out Notes and Temps, recase camera and COOKING to Camera and
        // Cooking, and list the folders alphabetically after the fixed New folder row.
        assertEquals(List.of("New folder...", "Camera", "Cooking", "Trips"), rows);

        // The last child is the Trips row, so clicking it saves there.
        list.getChildAt(list.getChildCount() - 1).performClick();
        File saved = awaitSaved(activity);

        assertEquals(new File(snapad(), "Trips"), saved.getParentFile());
        // The file name is fourteen digits followed by .png.
        assertTrue(saved.getName().matches("\\d{14}\\.png"));
        // the scan is asked for just after lastpath is recorded
        AppHost.waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // Outside the caption, at (5, 5), the shown and written images match; inside the caption's
        // rectangle at least one pixel must differ, which shows the caption was drawn into the
        // file.
        Bitmap shown = AppHost.awaitPhoto(activity);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(shown.getPixel(5, 5), written.getPixel(5, 5));
        int changed = 0;
        for (int x = (int) caption.getX(); x < caption.getX() + caption.getWidth(); x++) {
            for (int y = (int) caption.getY(); y < caption.getY() + caption.getHeight(); y++) {
                changed += shown.getPixel(x, y) == written.getPixel(x, y) ? 0 : 1;
            }
        }
        assertTrue(changed > 0);
    }

    @Test
    public void cameraRowSavesIntoDcimAndNothingIsSavedWithoutPhoto() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        // With no photo yet, the save2 row only warns and creates no Cooking folder.
        openSaveDialog(activity).findViewById(R.id.save2).performClick();
        assertEquals("Picture must be taken first.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(snapad(), "Cooking").exists());

        AppHost.surfaceReady(activity, 320, 422);
        AppHost.takePhoto(activity);
        openSaveDialog(activity).findViewById(R.id.save1).performClick();
        // The camera row, save1, writes into DCIM/Camera on external storage, not under Snapad.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                awaitSaved(activity).getParentFile());
    }

    @Test
    public void newFolderRefusesBadNamesAndSavesUnderCapitalisedName() throws Exception {
        CameraActivity activity = AppHost.photoInEditMode();
        openSaveDialog(activity).findViewById(R.id.newfolder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Create New Folder", shadowOf(dialog).getTitle().toString());
        EditText name = dialog.findViewById(R.id.editfname);

        // Two spaces count as an empty name.
        name.setText("  ");
        dialog.findViewById(R.id.submitbutton).performClick();
        assertEquals("Please enter the Folder name.", ShadowToast.getTextOfLatestToast());
        name.setText("a.b");
        dialog.findViewById(R.id.submitbutton).performClick();
        assertEquals("Please do not include '.' in the Folder name.", ShadowToast.getTextOfLatestToast());
        // After either refusal the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        name.setText("my Trip");
        dialog.findViewById(R.id.submitbutton).performClick();
        // The name is recased to a capital first letter and the rest in lower case, so "my Trip"
        // becomes "My trip".
        assertEquals(new File(snapad(), "My trip"), awaitSaved(activity).getParentFile());
        assertFalse(dialog.isShowing());

        // lastpath is cleared so that awaitSaved waits for the next save instead of returning the
        // My trip file at once.
        activity.setStatusData("lastpath", "");
        openSaveDialog(activity).findViewById(R.id.newfolder).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editfname)).setText("camera");
        dialog.findViewById(R.id.submitbutton).performClick();
        // Typing camera as a new folder name saves into DCIM/Camera, the same place as the camera
        // row.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                awaitSaved(activity).getParentFile());
    }

    @Test
    public void shareButtonWritesHiddenTempFileAndOffersItToOtherApps() throws Exception {
        CameraActivity activity = AppHost.photoInEditMode();

        activity.findViewById(R.id.button4).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The temp file sits in the .nomedia folder inside Snapad.
        File temp = new File(snapad(), ".nomedia/temp.png");
        assertEquals(Uri.parse("file://" + temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share also records the temp file as lastpath, which is how awaitSaved finds it.
        assertEquals(temp, awaitSaved(activity));
        // No media scan is requested for the temp file, unlike a save.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void lastImageButtonViewsLastSavedFileElseImageCollection() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        ShadowActivity host = shadowOf(activity);

        activity.findViewById(R.id.imbutton).performClick();
        Intent view = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With lastpath empty the button opens the internal image collection, with from_middle
        // entering and to_middle leaving.
        assertEquals(MediaStore.Images.Media.INTERNAL_CONTENT_URI, view.getData());
        assertEquals(R.anim.from_middle, host.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.to_middle, host.getPendingTransitionExitAnimationResourceId());

        File last = new File(snapad(), "Trips/last.png");
        last.getParentFile().mkdirs();
        // The file is created so that the path stored as lastpath exists on disk.
        last.createNewFile();
        activity.setStatusData("lastpath", last.getPath());
        activity.findViewById(R.id.imbutton).performClick();
        view = host.getNextStartedActivity();
        assertEquals(Uri.fromFile(last), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void galleryPickIsDecodedUprightByExifAndCroppedToDisplay() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        AppHost.surfaceReady(activity, 320, 422);
        activity.findViewById(R.id.button2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2 marks the gallery result; the pick intent is wrapped in a chooser.
        assertEquals(2, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals("This image is not supported.", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog(); // "Loading the Photo...", closed by the worker
        // Waits for the dialog to close so that the check below sees the state after the failed
        // load.
        AppHost.waitUntil(() -> !loading.isShowing());
        AppHost.assertEditMode(activity, false);

        File jpeg = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            out.write(AppHost.jpeg(1280, 720));
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Orientation 6 means the stored image needs a quarter turn clockwise to stand upright, so
        // 1280x720 becomes 720x1280.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The file is inserted into MediaStore and its bytes copied in, so the app can open the
        // content URI it gets back.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(jpeg.toPath()));
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap photo = AppHost.awaitPhoto(activity);
        assertEquals(320, photo.getWidth());
        // The upright 720x1280 is scaled to the 320 width, a factor of 4/9, giving about 569 rows,
        // which are cropped to 470.
        assertEquals(470, photo.getHeight());
        // The clockwise turn puts green top left, red top right, blue bottom right and black
        // bottom left.
        AppHost.assertColour(Color.RED, photo, 0.75f, 0.25f);
        AppHost.assertColour(Color.BLACK, photo, 0.25f, 0.75f);
        // With all 720 columns scaled to 320, the green and red halves meet at column 160, and
        // 0.53 reads column 169, just past that edge.
        AppHost.assertColour(Color.RED, photo, 0.53f, 0.25f); // all 720 upright columns are kept
    }

    @Test
    public void menuLinksOpenTheirPages() throws Exception {
        CameraActivity activity = AppHost.launch().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The mirror item is hidden when no front camera is registered.
        assertFalse(menu.findItem(R.id.mirrorsettings).isVisible());
        int[] items = {R.id.settings, R.id.action_settings, R.id.about_settings};
        String[] pages = {"market://details?id=com.norberen.photomemo",
                "http://www.appmaker.example/mobiles/privacy.html", "http://www.appmaker.example/"};
        // Each item must open its page with a view intent, in the order of the two arrays.
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }
    }

    private static File snapad() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/Snapad");
    }

    private static Dialog openSaveDialog(CameraActivity activity) {
        // button3 opens the save dialog, which is the latest dialog right after the click.
        activity.findViewById(R.id.button3).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the background save, which records the file as lastpath once it is written. */
    private static File awaitSaved(CameraActivity activity) throws InterruptedException {
        // If lastpath already holds a path this returns at once, so callers clear it between
        // saves.
        AppHost.waitUntil(() -> !activity.retrieveLastPath().isEmpty());
        return new File(activity.retrieveLastPath());
    }
}
