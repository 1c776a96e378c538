/*
 * Runs one camera screen that shows a live preview, captures or picks a picture, lets the user
 * place a draggable caption over it, and saves or shares the captioned result as a PNG. onResume
 * rebuilds the layout and reopens the camera, and surfaceChanged either starts the preview or,
 * when a picture is held and preview is off, redraws that picture; onClick and switchFace call
 * onResume again to return to the preview. A capture goes from onBack to photoCallback, then
 * onPictureTake on a worker thread, then displayimage on the UI thread; a picked image goes from
 * loadOnclickBoxOpen to onActivityResult, getBmpData and decodeFile, then displayimage. The
 * camera, the held bitmap, the caption view and the inPreview and isPreviewRunning flags are
 * static and shared by all these paths, so the order in which they are set matters. Saving draws
 * the caption's view onto the shown bitmap in saveBitmap and records the last path in private
 * preferences, which also feed the thumbnail button.
 */
package com.norberen.photomemolite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CameraActivity extends Activity implements View.OnClickListener {
    /**
     * Held so the anonymous listeners and the dialogs can reach this activity as a Context.
     */
    final Context context = this;
    /**
     * The preview view, its holder and the camera are static, so they outlive a single instance;
     * onResume reassigns all three and onPause releases the camera.
     */
    private static SurfaceView preview = null;
    private static SurfaceHolder previewHolder = null;
    private static Camera camera = null;
    /**
     * True while the surface should be attached to the camera; surfaceCreated sets the preview
     * display only when it is set, and surfaceChanged redisplays a held picture only when it is
     * clear.
     */
    private static boolean inPreview = false;
    private static File folderPath;
    /**
     * View.animate, used for dragging the caption, exists from API 12 on; below it the caption
     * stays in place and saveBitmap centres it.
     */
    private static boolean isBelowApi12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1;
    static TextView target;
    private static AdView mAdView;
    private static AdRequest adRequest;
    public static ImageView image;
    private Dialog dial;
    private Dialog dlg;
    private MediaScannerConnection msConn;
    public final String EXTRA_CAMERA_DATA = "camera_data";
    Display d;
    int screenhgt, screenwdh;
    ProgressDialog dialog;
    /**
     * The picture currently shown for editing, or null while previewing; surfaceChanged picks its
     * branch on this, and onStop recycles it.
     */
    static Bitmap bmp;
    public static EditText mCaptionEditText;
    /**
     * Set from the configuration just before a picture is decoded; it chooses between rotate90 and
     * the landscape path in onPictureTake, and the decode used in getBmpData(String, Bitmap).
     */
    static boolean isPortrait = false;
    static int msgStr;
    /**
     * Caption text carried across onResume, which replaces the caption view each time it calls
     * setContentView.
     */
    static String Etext = "";
    /**
     * -1 means the default camera; otherwise it is the id found by getFrontCameraId, and captures
     * from it are rotated the other way and may be mirrored.
     */
    static int faceId = -1;
    /**
     * Set once a caption touch has moved after the hold delay, so the ACTION_UP that follows does
     * not reposition the text cursor.
     */
    static boolean onMoveText = false;
    /**
     * True once startPreview has run; surfaceChanged stops the preview first only when it is set.
     */
    static boolean isPreviewRunning = false;
    /**
     * Name of the private SharedPreferences file that keeps the last saved path under the key
     * lastpath.
     */
    private String MY_PREFS_NAME = "settings";
    private final String KEY_IS_CAPTURING = "is_capturing";
    /**
     * Toggled from the options menu; when set, front-camera captures are flipped left to right in
     * fixOrientation.
     */
    private boolean isMirrorImage = false;
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    File imageFileName = null;
    File imageFileFolder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and the camera are set up in onResume instead, which also runs again from
        // switchFace and onClick.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Keeps the keyboard hidden when the screen returns, even though the caption field can
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        preview = null;
        // Any ad view left from a previous pass is destroyed before setContentView replaces it.
        if (mAdView != null) {
            mAdView.destroy();
        }

        // The whole layout is inflated again on every resume, including the direct calls from
        // switchFace and onClick, so every view reference below is fetched again.
        setContentView(R.layout.activity_camera);
        folderPath = Environment.getExternalStorageDirectory();
        image = (ImageView) findViewById(R.id.image);
        target = (TextView) findViewById(R.id.text1);
        //change the transparency of the capture button on press and release

        ImageView imageView = (ImageView) findViewById(R.id.imbutton);
        // Shows the last saved picture as a 20 by 20 icon on the gallery button; with no stored
        // path the button keeps its laid-out image, and a failed decode gives null, which clears
        // it.
        String initPath=getStatusData("lastpath","");
        if (!initPath.equals("")) {
            try {
            Bitmap temp = decodeFile(initPath, true);
            imageView.setImageBitmap(temp);
            }catch (Exception e){}
        }
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ImageView view = (ImageView) v;
                        // overlay is black with transparency of 0x77 (119)
                        view.getDrawable().setColorFilter(Color.parseColor("#77000000"), PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ImageView view = (ImageView) v;
                        // Remove the color filter
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the tint is set or cleared.
                return false;
            }
        });
        ImageView facecamera = (ImageView) findViewById(R.id.faceCamera);
        // The camera switch is shown only on devices that report a front camera.
        if (hasFaceCamera()){
            facecamera.setVisibility(View.VISIBLE);
        }else{
            facecamera.setVisibility(View.GONE);
        }
        // The old caption view is read before it is replaced so typed text survives the relayout;
        // an empty old text leaves the new field as inflated.
        if (mCaptionEditText != null) {
            Etext=mCaptionEditText.getText().toString();
        }
        mCaptionEditText = (EditText) findViewById(R.id.edittext1);
        if (!Etext.equals("")) {
            mCaptionEditText.setText(Etext);
        }
        try {
            // make TextView's cursor drawable field accessible
            @SuppressWarnings("rawtypes")
            Class textViewClass = TextView.class;
            Field mCursorDrawableRes =
                    textViewClass.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        }catch (Exception e){}

        preview = (SurfaceView) findViewById(R.id.surface);
        //if already camera is on going on, so need to run to stop it first.
        if(camera!=null){
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera=null;
            }catch (Exception e){}
        }
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        previewHolder = preview.getHolder();
        // From here surfaceCallback drives the preview: surfaceChanged configures and starts the
        // camera once the new surface has a size.
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewHolder.setFixedSize(preview.getWidth(), preview.getHeight());
        mCaptionEditText.setOnTouchListener(new View.OnTouchListener() {
            // A hold longer than this many milliseconds before moving turns a touch into a drag of
            // the caption.
            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action=event.getActionMasked();
                // A tap without a drag repositions the cursor by passing the event on; after a
                // drag, ACTION_UP matches no branch and onMoveText stays set until the next
                // ACTION_DOWN.
                if (action==MotionEvent.ACTION_UP && !onMoveText) {
                    onMoveText=false;
                    mCaptionEditText.setCursorVisible(true);
                    mCaptionEditText.onTouchEvent(event);//Rearranges the cursor to the finger point on editText------
                }
                else if (action==MotionEvent.ACTION_MOVE && !isBelowApi12){
                    // Time since ACTION_DOWN; moves before the hold delay are ignored, so a short
                    // tap never moves the field.
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if(clickDuration > MAX_CLICK_DURATION) {
                        onMoveText=true;
                        // Moves the field so it keeps the offset to the finger taken at
                        // ACTION_DOWN; a duration of 0 makes the move immediate.
                        v.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                    }
                }else if (action==MotionEvent.ACTION_DOWN && !isBelowApi12){
                    onMoveText=false;
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    // dX and dY are the view's position minus the finger's raw screen position.
                    // Example: a view at x 100 pressed at raw x 150 gives dX -50, so a later move
                    // to raw x 300 places it at 250.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                }
                // The event is always consumed, so the EditText only sees the touches forwarded on
                // ACTION_UP.
                return true;
            }
        });
        //--Click happens on the surfaceView,keyboard will close and cursor disappears...
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the preview dismisses the keyboard and hides the caption's cursor;
                // the event is consumed.
                InputMethodManager imm = (InputMethodManager) v
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                mCaptionEditText.clearFocus();
                mCaptionEditText.clearComposingText();
                mCaptionEditText.setCursorVisible(false);
                return true;
            }
        });

        try{
        	preview.setVisibility(View.GONE);
        	preview.setVisibility(View.VISIBLE);
        }catch (Exception e){}
        // open the selected camera, or the default one
        if (faceId>=0){
        	camera = Camera.open(faceId); 
        }else{
        	camera = Camera.open();
        }  
        // pick a supported picture size within a medium range
        Camera.Parameters parameter1 = camera.getParameters();
        List<Camera.Size> sizes =parameter1.getSupportedPictureSizes();
        for (Camera.Size dimen:sizes){
            if (dimen.width>dimen.height){
                if (dimen.width<1500 && dimen.width>1000){
                    Camera.Parameters param = camera.getParameters();
                    param.setPictureSize(dimen.width, dimen.height);
                    camera.setParameters(param);
                    break;
                }
            }else{
                if (dimen.width<900 && dimen.width>600){
                    Camera.Parameters param = camera.getParameters();
                    param.setPictureSize(dimen.width, dimen.height);
                    camera.setParameters(param);
                    break;
                }
            }
        }
        mAdView = (AdView) findViewById(R.id.adView);
        // The ad request is built once, kept statically and reused on every resume.
        if (adRequest == null) {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        // Leaves the camera stopped with no preview callback until surfaceChanged starts it.
        camera.stopPreview();
        camera.setPreviewCallback(null);
        mAdView.loadAd(adRequest);
        onMoveText=false;
        super.onResume();

    }

    /**
     * Picks a preview size for a w by h surface. targetRatio is h/w while each size's ratio is
     * width/height, so a portrait surface is matched against the sensor's landscape sizes. Among
     * sizes within the tolerance the one whose height is nearest h wins, and the loop stops at the
     * first such pick whose area reaches w*h. Example: a 1080x1920 surface with 1280x720 then
     * 1920x1080 gives ratio 1.778 for both; 1280x720 is taken with difference 1200, then 1920x1080
     * with difference 840 and area 2073600, which stops the loop. A null or empty list gives null.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;

        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                // later sizes must match the ratio at least as closely
                ASPECT_TOLERANCE = Math.abs(ratio - targetRatio);
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                    if (w*h<=size.height*size.width){
                        break;
                    }
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onPause() {

        // The camera must be open here, as onResume leaves it; it is released whether or not the
        // preview was running.
        if (inPreview) {
            camera.stopPreview();
        }
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;

        inPreview = false;
        // Hides the keyboard forced open by showDialogNew if its name field is still on screen.
        if (dial != null) {
            EditText tv = (EditText) dial.findViewById(R.id.editfname);
            if (tv.isShown()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
            }
        }

        super.onPause();
    }

    public boolean hasFaceCamera(){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Checks every camera and returns the last one facing front, or -1 if there is none.
     */
    private int getFrontCameraId(){
        int camId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo ci = new Camera.CameraInfo();
        for (int i = 0;i<numberOfCameras;i++){
            Camera.getCameraInfo(i, ci);
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                camId = i;
            }
        }
        return camId;
    }
    public void switchFace(View v){
        // Toggles between the default camera (-1) and the front camera; on a device without one
        // getFrontCameraId gives -1, so the toggle stays on the default camera.
        if (faceId == -1) {
            faceId = getFrontCameraId();
        }else{
            faceId = -1;
        }
        // The flags are set before the relayout so the new surface is attached, and clearing bmp
        // makes surfaceChanged take the preview branch.
        inPreview = true;
        isPreviewRunning= true;
        bmp = null;
        try {
            RelativeLayout fc = (RelativeLayout) findViewById(R.id.main_layout);
            if (fc.getVisibility()==View.VISIBLE){
                Fx.to_middle(this, fc);
            }
            // Runs the resume path directly to release the current camera and open the newly
            // chosen one; any exception here is ignored.
            onResume();
        }catch (Exception e){}
    }
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                // The display is attached only in preview mode; in edit mode the surface is not
                // handed to the camera.
                if (inPreview) {
                    camera.setPreviewDisplay(previewHolder);
                }
            } catch (Throwable t) {
                Toast.makeText(CameraActivity.this,
                        t.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        	// Edit mode: the held picture is cropped and scaled to the preview again, which covers
        	// rotations and size changes while editing.
        	if (bmp != null && !inPreview) {
        		Bitmap disBmp = orientationCorrect(bmp);
        		image.setImageBitmap(disBmp);
                // The controls are switched to edit mode only if the caption was hidden, so a
                // surface change while already editing keeps the current controls.
                if (mCaptionEditText.getVisibility() == View.GONE){
	            ImageView imbutton = (ImageView) findViewById(R.id.imbutton);
	            ImageButton button0 = (ImageButton) findViewById(R.id.button0);
	            ImageButton button1 = (ImageButton) findViewById(R.id.button1);
	            ImageButton button2 = (ImageButton) findViewById(R.id.button2);
	            ImageButton button3 = (ImageButton) findViewById(R.id.button3);
	            ImageButton button4 = (ImageButton) findViewById(R.id.button4);
	            ImageView facecamera = (ImageView) findViewById(R.id.faceCamera);
                if (hasFaceCamera()){
                    facecamera.setVisibility(View.GONE);
                }
	            if (imbutton.getVisibility() == View.VISIBLE) {
	            	imbutton.setVisibility(View.GONE);
	            } 
	            if (button0.getVisibility() == View.VISIBLE) {
	                button0.setVisibility(View.GONE);
	            }
	            if (button1.getVisibility() == View.GONE) {
	                button1.setVisibility(View.VISIBLE);
	            }
	            if (button2.getVisibility() == View.VISIBLE) {
	                button2.setVisibility(View.GONE);
	            }
	            if (button3.getVisibility() == View.GONE) {
	                button3.setVisibility(View.VISIBLE);
	            }
	            if (button4.getVisibility() == View.GONE) {
	                button4.setVisibility(View.VISIBLE);
	            }

	            	mCaptionEditText.setVisibility(View.VISIBLE);
                target.setVisibility(View.GONE);
                if (!mCaptionEditText.getText().toString().replace(" ", "").equals("")){
            	}
                }
            } else {
                // A running preview is stopped before the new parameters are applied in
                // previewCamera.
                if (isPreviewRunning) {
                    camera.stopPreview();
                }
                Camera.Parameters parameters = camera.getParameters();
                // Auto focus is set only where supported; onBack uses autofocus for back-camera
                // captures.
                if (parameters.getSupportedFocusModes()
		                .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                int orientation = d.getRotation();
                int h = preview.getHeight();
                int w = preview.getWidth();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                // Uses the size passed to surfaceChanged; h and w are the view's measured size and
                // only gate the size changes below.
                Camera.Size optimalSize = getOptimalPreviewSize(sizes, width, height);

                int newWidth = width;
                int newHeight = height;
                // With no optimal size the surface's own width and height become the preview size.
                if (optimalSize == null) {
                    newWidth = width;
                    newHeight = height;
                } else {
                    newWidth = optimalSize.width;
                    newHeight = optimalSize.height;
                }

                // In the portrait rotations (ROTATION_0 and ROTATION_180) the surface's width and
                // height are swapped for the sensor; optimalSize is already one of the sensor's own
                // sizes. ROTATION_90 keeps the camera's display orientation as it was.
                if (orientation == Surface.ROTATION_0) {
                    camera.setDisplayOrientation(90);
                    // Sizes are overridden only when the surface is taller than the view's
                    // measured height and wider than its measured width; otherwise the picture and
                    // preview sizes already in the parameters are kept.
                    if (h < height && width > w) {
                        parameters.setPictureSize(height, width);
                        parameters.setPreviewSize(newWidth, newHeight);
                    }

                }else if(orientation == Surface.ROTATION_90){
                    if (h < height && width > w) {
                        parameters.setPictureSize(width, height);
                        parameters.setPreviewSize(newWidth, newHeight);
                    }
                }else if(orientation == Surface.ROTATION_180) {
                    camera.setDisplayOrientation(270);
                    if (h < height && width > w) {
                        parameters.setPictureSize(height, width);
                        parameters.setPreviewSize(newWidth, newHeight);
                    }
                }else if(orientation == Surface.ROTATION_270){
                    camera.setDisplayOrientation(180);
                    if (h<height && width>w){
                        parameters.setPictureSize(width, height);
                        parameters.setPreviewSize(newWidth, newHeight);
                    }
                }
                // Applies the parameters and starts the preview on this holder.
                previewCamera(holder, parameters);

            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Unregisters the callback; onResume adds it again to the next holder.
            previewHolder.removeCallback(surfaceCallback);
        }

        // Opens a camera if none is held, then attaches, configures and starts it. Any exception
        // is shown in a toast, leaving isPreviewRunning as it was.
        public void previewCamera(SurfaceHolder holder, Camera.Parameters parameter) {
            try {
                if (camera == null) {
                	if (faceId>0){
                		camera = Camera.open(faceId); 
                	}else{
                		camera = Camera.open();
                	}
                }


                // The display is attached before startPreview so frames reach this surface.
                camera.setPreviewDisplay(holder);
                camera.setParameters(parameter);
                camera.startPreview();
                isPreviewRunning = true;
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    Camera.PictureCallback photoCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera) {
            // Shown on the UI thread from the picture callback; displayimage dismisses it once the
            // picture is on screen.
            dialog = ProgressDialog.show(CameraActivity.this,
                    "", "Loading the Photo taken...");
            // Decoding and cropping run off the UI thread; displayimage then posts its view
            // changes back through image.post.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignored){}
                    onPictureTake(data, camera);
                    displayimage();
                }
            }.start();

        }

    };

    /**
     * Switches the screen into edit mode with bmp shown; it posts to the image view, so it may be
     * called from a worker thread, and bmp is read when the post runs.
     */
    public void displayimage() {
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setImageBitmap(bmp);
                ImageView imbutton = (ImageView) findViewById(R.id.imbutton);
                ImageButton button0 = (ImageButton) findViewById(R.id.button0);
                ImageButton button1 = (ImageButton) findViewById(R.id.button1);
                ImageButton button2 = (ImageButton) findViewById(R.id.button2);
                ImageButton button3 = (ImageButton) findViewById(R.id.button3);
                ImageButton button4 = (ImageButton) findViewById(R.id.button4);
                ImageView facecamera = (ImageView) findViewById(R.id.faceCamera);
                if (hasFaceCamera()){
                    facecamera.setVisibility(View.GONE);
                }

                // Edit mode shows button1, button3 and button4 and hides the gallery button,
                // button0, button2 and the camera switch; onClick reverses each of these.
                if (button1.getVisibility()==View.GONE){
                    button1.setVisibility(View.VISIBLE);
                }
                if (imbutton.getVisibility() == View.VISIBLE) {
                    imbutton.setVisibility(View.GONE);
                }
                if (button2.getVisibility() == View.VISIBLE) {
                    button2.setVisibility(View.GONE);
                }
                if (button0.getVisibility() == View.VISIBLE) {
                    button0.setVisibility(View.GONE);
                }


                if (button3.getVisibility()==View.GONE){
                    button3.setVisibility(View.VISIBLE);
                }
                if (button4.getVisibility()==View.GONE){
                    button4.setVisibility(View.VISIBLE);
                }


                mCaptionEditText.setVisibility(View.VISIBLE);
                mCaptionEditText.requestFocus();

                target.setTextColor(getResources().getColor(R.color.tgreen));
                target.setVisibility(View.GONE);
                // A non-blank caption kept from before is selected so typing replaces it.
                if (!mCaptionEditText.getText().toString()
		                .replaceAll(" ", "").equals("")) {
                    mCaptionEditText.selectAll();
                }
                // Clearing both flags keeps later surfaceChanged calls in the edit branch,
                // redrawing this picture instead of restarting the preview.
                inPreview = false;
                isPreviewRunning = false;
                // dialog is null if no progress dialog has been shown yet.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    // Image Capture from camera...........................................................
    public void onPictureTake(byte[] data, Camera camera) {
    	camera.stopPreview();

    	// Orientation is read at capture time; portrait frames are rotated by rotate90, landscape
    	// frames are only cropped and scaled.
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		isPortrait = true;
    	} else {
    		isPortrait = false;
    	}

        /* Decode the bitmap from data */
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inScaled off and ARGB_8888 decode the JPEG at its full pixel size in 32-bit colour.
        o.inScaled = false;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length,o);
        // In landscape getBmpData receives the decoded bitmap, so this temp file is read only if
        // decoding returned null: decodeFile(String, Bitmap) opens the file only for a null
        // bitmap.
        File tempPath = new File(folderPath
	            + "/Pictures/Snapad/.nomedia/temp.png");
        
        //Fix rotation of image while DISPLAY.
        //--------Case 1: portrait------------------------------
    	if (isPortrait) {
            bmp = rotate90(bmp);
            //--------Case 2: landscape------------------------------
    	} else {
	        bmp = getBmpData(tempPath.toString(), bmp);
    	}
        if (faceId>=0){
            bmp = fixOrientation(bmp,0);//front camera: flip left-right when mirroring is on
        }

    }
    /**
     * Rotates bm by degress; with mirroring on, setScale resets the matrix, so only the left-right
     * flip applies. onPictureTake calls it with 0, giving a same-size copy or its mirror.
     */
    public Bitmap fixOrientation(Bitmap bm, int degress){
        Matrix matrix = new Matrix();
        matrix.postRotate(degress);
        if (isMirrorImage) {
            matrix.setScale(-1, 1);
        }
        bm = Bitmap.createBitmap(bm,0,0,
                bm.getWidth(), bm.getHeight(),matrix,true);
        return bm;
    }
    
    /**
     * Crops a landscape sensor image to the preview's aspect, rotates it upright and scales it to
     * the preview size. Example: a 1280x960 capture with a 720x1280 preview gives multFactor
     * 0.5625, so newHeight = 720 and ydiff = 120. Rows 120 to 839 are kept, rotated to 720x1280,
     * then scaled to 720x1280. The crop never keeps more rows than the capture has; a capture too
     * short for the preview's aspect is kept whole and stretched.
     */
    public Bitmap rotate90(Bitmap bm) {
    	int originalWidth = preview.getWidth();
    	int originalHeight = preview.getHeight();
		// A preview not yet laid out (under 5 by 8 pixels) falls back to the display's size in dp,
		// so the result then has dp dimensions rather than pixels.
		if (originalWidth<5 || originalHeight <8){
			DisplayMetrics dMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
			float density  = dMetrics.density;
			originalWidth = Math.round(dMetrics.widthPixels / density);
			originalHeight = Math.round(dMetrics.heightPixels/ density);
		}
    	float multFactor = (float) originalWidth/originalHeight;
    	int newHeight = Math.min(bm.getHeight(), (int) (bm.getWidth() * multFactor));
    	int ydiff = (int) Math.round(Math.abs(bm.getHeight() - newHeight)/ 2.0);
        Matrix matrix = new Matrix();
        int deg = 90;
        // Front-camera frames are turned -90 degrees instead of 90.
        if (faceId>=0){
            deg = -90;
        }
        matrix.postRotate(deg);
        //crop and rotate
        if (bm.getHeight()< 500){
            bm = Bitmap.createBitmap(bm,0,0,
                    bm.getWidth(), bm.getHeight(),matrix,true);
        }else{
            bm = Bitmap.createBitmap(bm,0, ydiff,
                    bm.getWidth(), newHeight,matrix,true);
        }
        bm = Bitmap.createScaledBitmap(bm, originalWidth, originalHeight, true);
        return bm;
    }

    /**
     * Sets bmp as the background of the target view, using setBackground from API 16 and
     * setBackgroundDrawable below it.
     */
    public void setBackground(Bitmap bmp) {
    	BitmapDrawable backimg = new BitmapDrawable(getResources(),bmp);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundV16Plus(target,backimg);
        } else {
            setBackgroundV16Minus(target,backimg);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundV16Plus(View view, BitmapDrawable bitmap) {
        view.setBackground(bitmap);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundV16Minus(View view, BitmapDrawable bitmap) {
        view.setBackgroundDrawable(bitmap);
    }

    /**
     * Captures a picture: it clears the held picture and restarts the preview, then takes the
     * shot. The back camera on a device with autofocus focuses first and shoots only when focusing
     * succeeds, so a failed focus takes no picture; the front camera, or a device without
     * autofocus, shoots at once. The result arrives in photoCallback.
     */
    public void onBack(View v) {
        bmp=null;
        target.setTextColor(getResources().getColor(R.color.darkorange));
        PackageManager pm = getPackageManager();
        camera.startPreview();
        // Try to use autofocus
        if (faceId<0 && 
        		pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {

            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            camera.autoFocus(null);
                            camera.takePicture(null, null, photoCallback);
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        // Otherwise just take a picture
        else
        {
            camera.takePicture(null, null, photoCallback);
        }
    }

    /**
     * Returns from edit mode to the live preview: bmp and the flags are cleared so the relayout
     * cannot show the old picture, the controls are reversed from displayimage, and onResume
     * reopens the camera. The flags are set true afterwards so the surface callbacks that follow
     * attach and start the preview.
     */
    @Override
    public void onClick(View v) {
        inPreview = false;
        bmp= null;
        isPreviewRunning = false;
        ImageView imbutton = (ImageView) findViewById(R.id.imbutton);
        ImageButton button0 = (ImageButton) findViewById(R.id.button0);
        ImageButton button1 = (ImageButton) findViewById(R.id.button1);
        ImageButton button2 = (ImageButton) findViewById(R.id.button2);
        ImageButton button3 = (ImageButton) findViewById(R.id.button3);
        ImageButton button4 = (ImageButton) findViewById(R.id.button4);
        ImageView facecamera = (ImageView) findViewById(R.id.faceCamera);
        if (hasFaceCamera()) {
            facecamera.setVisibility(View.VISIBLE);
        }

        if (button0.getVisibility() == View.GONE) {
            button0.setVisibility(View.VISIBLE);
        }
        if (button1.getVisibility() == View.VISIBLE) {
            button1.setVisibility(View.GONE);
        }
        if (imbutton.getVisibility() == View.GONE) {
            imbutton.setVisibility(View.VISIBLE);
        }
        if (button2.getVisibility() == View.GONE) {
            button2.setVisibility(View.VISIBLE);
        }
        if (button3.getVisibility() == View.VISIBLE) {
            button3.setVisibility(View.GONE);
        }
        if (button4.getVisibility() == View.VISIBLE) {
            button4.setVisibility(View.GONE);
        }

        // Removing the picture makes takeScreenshot return null until a new picture is shown.
        image.setImageBitmap(null);
        mCaptionEditText.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
        try {
            onResume();
        }catch (Exception e){}
        inPreview=true;
        isPreviewRunning = true;
    }

    /**
     * Handles a tap on a folder row or the new-folder entry in the save dialog. The row's text is
     * the folder name, and Camera is saved under DCIM/Camera instead of the app folder. The save
     * toast appears before the delayed write in saveImage has run.
     */
    public void saveScreenShot(View v) {
        TextView tv = (TextView) v;
        // The new-folder entry hands off to showDialogNew; the save then happens in onClickNew.
        if (tv.getId() == R.id.newfolder) {
            showDialogNew(v);
            if (dlg != null) {
                dlg.dismiss();
            }
        } else {
            String fName = tv.getText().toString();
            File imgPath = createImgPath(fName);
            if (fName.equals("Camera")) {
                fName = "DCIM/" + fName;
                imgPath = createCameraPath(fName);
            }
            Bitmap b = takeScreenshot();
            if (dlg != null) {
                dlg.dismiss();
            }
            if (imgPath == null) {
                Toast.makeText(this, "Error occurred.", Toast.LENGTH_SHORT).show();
            } else if (b == null){
                Toast.makeText(this, "Picture must be taken first.", Toast.LENGTH_SHORT).show();
            } else{
                saveImage(b, imgPath);
                Toast.makeText(this, "Screenshot saved.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One fixed path serves every share, so each share overwrites the previous file.
     */
    public File createTempPath() {
        File imgPath = new File(folderPath
	            + "/Pictures/Snapad/.nomedia/temp.png");
        return imgPath;
    }
    
    /**
     * Builds external storage, Pictures, the app folder, fname, then a timestamped name; the
     * timestamp has second resolution, so two saves in the same second into one folder share a
     * name and the later one replaces the earlier.
     */
    public File createImgPath(String fname) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss'.png'")
                .format(new Date());
        File imgPath = new File(folderPath
	            + "/Pictures/Snapad/" + fname + "/" + now);
        return imgPath;
    }

    /**
     * Same naming as createImgPath, but placed directly under external storage, as used for
     * DCIM/Camera.
     */
    public File createCameraPath(String fname) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss'.png'")
                .format(new Date());
        File imgPath = new File(folderPath
	            + "/" + fname + "/" + now);
        return imgPath;
    }

    /**
     * The write happens after a 500 ms pause on a new thread, then on the UI thread, because
     * saveBitmap draws the caption's view. Exceptions from the write are caught and logged inside
     * saveBitmap.
     */
    public void saveImage(final Bitmap screenShot,final File imgPath) {
        try {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignored){}
                    runOnUiThread(new Runnable() {
                        public void run() {
                            saveBitmap(screenShot, imgPath);
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
        }

    }

    /**
     * Returns the bitmap behind the image view, or null when it shows nothing or something other
     * than a plain bitmap; the failure is caught rather than checked.
     */
    private Bitmap takeScreenshot() {
    	Bitmap bitmap=null;
    	try{
            bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();
    	} catch (Throwable e) {
             }
        return bitmap;
    }

    /**
     * Renders the caption view as it looks on screen into a new bitmap; a caption of only spaces
     * gives null, so nothing is drawn. The drawing cache is copied before it is destroyed, so the
     * returned bitmap stays valid.
     */
    public Bitmap getTextBmp() {
        Bitmap bitmap;
        if (mCaptionEditText.getText().toString().replaceAll(" ", "").equals("")){
            bitmap = null;
        }else {
            mCaptionEditText.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(mCaptionEditText.getDrawingCache());
            mCaptionEditText.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Writes bitmap, with the caption drawn over it, as a PNG at imagePath and records that path
     * as the last saved one. It runs on the calling thread: saveImage calls it later on the UI
     * thread, while loadShare calls it directly.
     */
    public void saveBitmap(Bitmap bitmap, File imagePath) {
        Bitmap textImage = getTextBmp();
        Bitmap bmOveray = bitmap;
        if (textImage != null) {
            int tw = 0;
            int th = 0;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Below API 12 the caption cannot be dragged, so it is centred: a 720x1280 picture and
            // a 300x80 caption give tw 210 and th 600. Otherwise the caption's getX and getY, its
            // position within its parent in pixels, are used directly as the offset into the
            // picture.
            if (isBelowApi12){
                tw = bitmap.getWidth()/2 - textImage.getWidth()/2;
                th = bitmap.getHeight()/2 - textImage.getHeight()/2;
            }else{
                tw = (int) mCaptionEditText.getX();
                th = (int) mCaptionEditText.getY();
            }
            // The picture is copied onto a new bitmap so the caption is not drawn into the bitmap
            // the image view still shows.
            bmOveray = Bitmap.createBitmap(bw, bh, bitmap.getConfig());
            Canvas canvas = new Canvas(bmOveray);
            canvas.drawBitmap(bitmap, new Matrix(), null);
            canvas.drawBitmap(textImage, tw, th, null);
        }
        // A null path falls back to a timestamped file directly in the app's Pictures folder.
        if (imagePath==null){
            String now = new SimpleDateFormat("yyyyMMddHHmmss'.png'")
                    .format(new Date());
            imagePath = new File(folderPath
                    + "/Pictures/Snapad/" +now);
        }
        File Path = imagePath.getParentFile();
        // An existing file of that name is deleted first, which lets a save in the same second
        // replace the earlier one.
        if (imagePath.exists()) {
            imagePath.delete();
        }
        // Creates up to three missing directory levels, from the grandparent down; if more are
        // missing the write fails and the error is logged.
        if (!Path.exists()) {
            File PathParent = Path.getParentFile();
            if (!PathParent.exists()) {
                File PathGrand = PathParent.getParentFile();
                if (!PathGrand.exists()) {
                    PathGrand.mkdir();
                }
                PathParent.mkdir();
            }
            Path.mkdir();
        }
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            try {
                bmOveray.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The path is stored only after a successful write, so the gallery button and
            // openScreenShot point at a written file; the icon is reloaded on the next onResume.
            setStatusData("lastpath", imagePath.toString());//to set as icon in imbutton
            // Share copies named temp.png are kept out of the media index; any other file is
            // scanned so it appears in galleries.
            if (!imagePath.getName().contains("temp.png")) {
                //Let the media scanner index the image created.
                MediaScannerConnection.scanFile(
                        this,
                        new String[]{imagePath.getPath()},
                        new String[]{"image/png"}, null);
            }
        } catch (IOException e) {
            Log.e("IO_ERROR", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("IO_ERROR", e.getMessage(), e);
        }
    }

    /**
     * Landscape hands bp to decodeFile(String, Bitmap), which crops bp when it is non-null;
     * portrait decodes the file itself without cropping. A null or empty path, or any exception,
     * gives null.
     */
    public Bitmap getBmpData(String dataPath, Bitmap bp) {
        Bitmap bmp = null;
        if (dataPath != null && !dataPath.equals("")) {
            try {
                if (!isPortrait) {
                    bmp = decodeFile(dataPath, bp);
                }else{
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = false;
                    o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bmp = BitmapFactory.decodeFile(dataPath,o);
                }
            } catch (Exception e) {
            }
        } else {
            bmp = null;
        }

        return bmp;
    }

    /**
     * Decodes path only when bp is null, then crops and scales the result to the preview with
     * orientationCorrect. Any throwable, including a missing file or running out of memory, shows
     * a toast and gives null.
     */
    public Bitmap decodeFile(String path, Bitmap bp) {
        Bitmap b = bp; 
        Bitmap bitmap;
        try {
            if (b==null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = false;
                o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                b = BitmapFactory.decodeFile(path, o);
            }
            bitmap = orientationCorrect(b);
        } catch (Throwable e) {
            Toast.makeText(this, "Image Loading Error.", Toast.LENGTH_SHORT).show();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Centre-crops b to the preview's aspect ratio and scales it to the preview's size, so the
     * preview must already have a non-zero measured size. Example: a 1200x1600 bitmap with a
     * 720x1280 preview gives newWidth = 900 and xdiff = 150, so columns 150 to 1049 are kept, then
     * scaled to 720x1280. The crop never keeps more columns or rows than b has; a b too narrow or
     * too short for the preview's aspect is kept whole that way and stretched.
     */
    public Bitmap orientationCorrect(Bitmap b){
        int width = b.getWidth();
        int height = b.getHeight();
        int originalWidth = preview.getWidth();
        int originalHeight = preview.getHeight();
        float multFactor = 1.0f;
        int newHeight, newWidth;
        if (originalHeight > originalWidth) {
            newHeight = height;
            multFactor = (float) originalWidth / originalHeight;
            newWidth = Math.min(width, (int) (newHeight * multFactor));
        } else if (originalWidth > originalHeight) {
            newWidth = width;
            multFactor = (float) originalHeight / originalWidth;
            newHeight = Math.min(height, (int) (newWidth * multFactor));
        } else {
            newHeight = height;
            newWidth = width;
        }
        int xdiff = (int) Math.round(Math.abs(width - newWidth) / 2.0);
        int ydiff = (int) Math.round(Math.abs(height - newHeight) / 2.0);

        Matrix matrix = new Matrix();
        // crop to the preview's aspect ratio, then resize
        if (width < 8 || height <5 ){
            b = Bitmap.createBitmap(b, 0, 0, width, height, matrix,
                    true);
        }else{
            b = Bitmap.createBitmap(b, xdiff, ydiff, newWidth, newHeight, matrix,
                    true);
        }
        b = Bitmap.createScaledBitmap(b, originalWidth, originalHeight, true);
        return b;
    }
    
    
    /**
     * Opens the last saved picture in a viewer app, or the internal media gallery when no saved
     * file exists any more; the transition animations apply to that launch.
     */
    public void openScreenShot(final View view) {
        String initPath = getStatusData("lastpath","");
        File pFile = new File(initPath);
        Intent myintent;
        if (!initPath.equals("") && pFile.isFile()){
            try {
                myintent = new Intent();
                myintent.setAction(android.content.Intent.ACTION_VIEW);
                myintent.setDataAndType(Uri.fromFile(pFile),"image/*");
            }catch (Exception e){
                myintent = new Intent(Intent.ACTION_VIEW,
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                myintent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                myintent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
        }else{
            myintent = new Intent(Intent.ACTION_VIEW,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            myintent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(myintent);
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    /**
     * Builds the save dialog with one clickable row per subfolder of the app's Pictures folder
     * that already holds a .png or .jpg other than temp.png; each row saves through
     * saveScreenShot. Folders named camera or cooking, in any case, are left out.
     */
    public void showDialogSave(final View view) {
        dlg = new Dialog(context);
        dlg.setTitle(R.string.savescreenshottitle);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_save, null, false);
        dlg.setContentView(v);
        LinearLayout linearLayout = (LinearLayout) dlg
                .findViewById(R.id.box_item_list);
        // The app folder is created first if missing, up to three levels, so it can be listed.
        String lis = folderPath.toString() + "/Pictures/Snapad/";
        File snapadPath = new File(lis);
        if (!snapadPath.exists()){
            File PathParent = snapadPath.getParentFile();
            if(!PathParent.exists()){
                File PathGrand = PathParent.getParentFile();
                if(!PathGrand.exists()){
                    PathGrand.mkdir();
                }
                PathParent.mkdir();
            }
            snapadPath.mkdir();
        }
        // Names are matched by substring, so any name containing .png or .jpg counts, and a folder
        // with no such file gets no row.
        File[] files = snapadPath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                boolean out = false;
                if (file.isDirectory()) {
                    File[] subfiles = file.listFiles();
                    for (File imfile : subfiles) {
                        if (!imfile.getName().contains("temp.png") && (imfile.getName()
                                .contains(".png") || imfile.getName().contains(".jpg"))) {
                            out = true;
                            break;
                        }
                    }
                }
                return out;
            }
        });
        // Rows are appended after the views the inflated layout already holds, each preceded by a
        // one-pixel grey separator.
        for (File inFile : files) {
            if (inFile.isDirectory() && !inFile.getName().toLowerCase().equals("camera") &&
                    !inFile.getName().toLowerCase().equals("cooking")
                    ) {
                final TextView temp = new TextView(context);
                temp.setText(inFile.getName());
                temp.setClickable(true);
                temp.setTextSize(18);
                temp.setMinHeight(35);
                temp.setPadding(45, 16, 16, 16);
                View sep = new View(context);
                sep.setBackgroundColor(getResources().getColor(R.color.gray));
                linearLayout.addView(sep,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                linearLayout.addView(temp);
                temp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        saveScreenShot(v);
                    }
                });
            }
        }
        dlg.show();
    }

    /**
     * Shows the new-folder dialog and forces the keyboard open for its name field; onClickNew
     * reads the field, and onPause hides the keyboard if the field is still shown.
     */
    public void showDialogNew(View view) {
        dial = new Dialog(context);
        dial.setTitle("Create New Folder");
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_new, null, false);
        dial.setContentView(v);
        dial.show();
        EditText tv = (EditText) dial.findViewById(R.id.editfname);
        tv.clearFocus();
        tv.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Saves the shown picture into the folder named in the dialog. The name is lower-cased and its
     * first character upper-cased, so my TRIPS becomes My trips; a name of only spaces, or one
     * containing a dot, is refused with a toast and the dialog stays open.
     */
    public void onClickNew(View v) {
        if (dial != null) {
            EditText tv = (EditText) dial.findViewById(R.id.editfname);
            String fName = tv.getText().toString().toLowerCase();
            if (fName.replace(" ", "").equals("")) {
                Toast.makeText(this, "Please enter the Folder name.", Toast.LENGTH_SHORT).show();
            } else if (fName.contains(".")) {
                Toast.makeText(this, "Please do not include '.' in the Folder name.", Toast.LENGTH_SHORT).show();
            } else {
                // Capitalising makes a typed camera match Camera below, so it goes to DCIM/Camera.
                fName = Character.toString(fName.charAt(0)).toUpperCase() + fName.substring(1);
                File imgPath = createImgPath(fName);
                if (fName.equals("Camera")) {
                    fName = "DCIM/" + fName;
                    imgPath = createCameraPath(fName);
                }
                Bitmap b = takeScreenshot();
                // The dialog closes on any accepted name, even when there is no picture to save.
                dial.dismiss();
                if (imgPath == null) {
                    Toast.makeText(this, "Error occurred.", Toast.LENGTH_SHORT).show();
                } else if (b == null){
                    Toast.makeText(this, "Picture must be taken first.", Toast.LENGTH_SHORT).show();
                } else{
                    saveImage(b, imgPath);
                    Toast.makeText(this, "Screenshot saved.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public void loadOnclickShareBkg(View v){
    	loadShare(v);
    }
    
    /**
     * Shares the shown picture with its caption: temp.png is written synchronously, then offered
     * to other apps through a chooser with a file URI.
     */
    public void loadShare(View v){
    	File imagePath = createTempPath();
        // Creates up to three missing directory levels above temp.png, as saveBitmap does.
        File Path = imagePath.getParentFile();
        if (imagePath.exists()) {
            imagePath.delete();
        }
        if (!Path.exists()) {
            File PathParent = Path.getParentFile();
            if (!PathParent.exists()) {
                File PathGrand = PathParent.getParentFile();
                if (!PathGrand.exists()) {
                    PathGrand.mkdir();
                }
                PathParent.mkdir();
            }
            Path.mkdir();
        }
        Bitmap b = takeScreenshot();
        // Written before the chooser starts, so the receiving app finds the whole file.
        saveBitmap(b, imagePath);
	    if (imagePath != null) {
	        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	        Uri screenshotUri = Uri.parse("file://" + imagePath.toString());
	        sharingIntent.setType("image/png");
	        sharingIntent.putExtra(Intent.EXTRA_TITLE, "");
	        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
	        startActivity(Intent.createChooser(sharingIntent,
	            getResources().getString(R.string.shareimageusing)));
	   } else {
	        Toast.makeText(this, "Error occurred.", Toast.LENGTH_SHORT).show();
	   }
    }

    /**
     * The mirror option is offered only on devices with a front camera.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater=new MenuInflater(this);
        menuinflater.inflate(R.menu.menu_main, menu);
        MenuItem mItem = menu.findItem(R.id.mirrorsettings);
        mItem.setVisible(hasFaceCamera());
        return true;
    }

    /**
     * Runs before each display of the menu, so the mirror title follows isMirrorImage: Off while
     * mirroring is on, On while it is off.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        MenuItem mItem = menu.findItem(R.id.mirrorsettings);
        if (hasFaceCamera()){
            if (isMirrorImage){
                mItem.setTitle("Off direct mirror image");
            }else{
                mItem.setTitle("On direct mirror image");
            }
        }
        return true;
    }

    /**
     * Opens an image picker over external media; the result returns to onActivityResult with
     * request code 2, and the save dialog, if any, is closed.
     */
    public void loadOnclickBoxOpen(View v) {
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 2);
        if (dlg != null){
            dlg.dismiss();
        }
    }

    /**
     * Resolves the picked image's content URI to a file path through the media store's DATA
     * column. Null data gives null; a failed query or missing column shows a toast and gives null,
     * and the cursor is closed either way.
     */
    public String getDataPath(Intent data){

        Uri selectedImage;
        String picdata=null;
        if (data!=null) {
            selectedImage = data.getData();
            Cursor cursor = null;
            try {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // Get the file path of the selected image.
                cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picdata = cursor.getString(columnIndex);
            } catch (Exception e) {
                Toast.makeText(this, "This image is not supported.", Toast.LENGTH_SHORT).show();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    return picdata ;
    }
    /**
     * Loads the picked image on a worker thread, cropped to the display's aspect and scaled to
     * screen pixels. If it cannot be decoded, edit mode is never entered and the progress dialog
     * is dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String picdata;
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if(resultCode == Activity.RESULT_OK){
                	// The path is resolved on the UI thread before the worker starts; a null path
                	// makes getBmpData return null, so only the dialog is dismissed.
                	picdata = getDataPath(data);
	                dialog = ProgressDialog.show(CameraActivity.this,
                        "", "Loading the Photo...");	
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (Exception ignored){}
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				        	isPortrait = true;
				        }else{
				        	isPortrait = false;
				        }
                        // Picked images are cropped to the display's aspect, not the preview's,
                        // through decodeFile(String, boolean).
                        bmp = getBmpData(picdata);
                        if (bmp != null) {
                        	displayimage();
	                    } else {
                            dialog.dismiss();
                        }
                        System.gc();
                    }
                }.start();


                }
                break;
        }
    }


    /**
     * Decodes a picked image as a full-screen bitmap through decodeFile(String, boolean); a null
     * or empty path gives null without trying.
     */
    public Bitmap getBmpData(String dataPath) {
        Bitmap bmp ;
        if (dataPath != null && !dataPath.isEmpty()) {
            try {
                bmp = decodeFile(dataPath, false);
            } catch (Exception e) {
                bmp = null;
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            bmp = null;
        }
        return bmp;
    }

    /**
     * Decodes a file cropped to the display's aspect ratio, honouring EXIF rotation. The crop is
     * computed in upright coordinates and mapped back to the stored orientation. Example: a stored
     * 4000x3000 image with orientation 6 and a 360x640 dp display is treated as 3000x4000. That
     * gives newWidth = 2250 and xdiff = 375, so the region (0,375)-(4000,2625) is decoded and
     * rotated to 2250x4000. The crop never keeps more columns or rows than the image has; an image
     * too narrow or too short for the display's aspect is kept whole that way and stretched.
     * Returns null on any failure.
     */
    public Bitmap decodeFile(String path, boolean isicon) {
        Bitmap bitmap;
        String errMsg = "Image Loading Error.";
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // EXIF is read first so the crop can be planned in upright coordinates; if it
                // cannot be read, the image is treated as unrotated.
                int orientation_val =0;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    // Mirrored orientations are treated as 0.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        orientation_val = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        orientation_val = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        orientation_val = 270;
                    } else {
                        orientation_val = 0;
                    }
                }catch(Exception e){
                    errMsg="";
                }

            // This full decode is used only for o.outWidth and o.outHeight, the stored size.
            BitmapFactory.decodeFile(path, o);
            int width = o.outWidth;
            int height = o.outHeight;

            // For quarter turns the upright size is the stored size swapped.
            if (orientation_val==90 || orientation_val == 270){
                width = o.outHeight;
                height = o.outWidth;
            }
            DisplayMetrics dMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
            float density  = dMetrics.density;
            // The display's size in dp sets only the target aspect ratio; the final size is scaled
            // back to pixels at the end.
            int originalWidth  = Math.round(dMetrics.widthPixels / density);
            int originalHeight = Math.round(dMetrics.heightPixels/ density);
            float multFactor = 1.0f;
            int newHeight,newWidth;
            if (originalHeight > originalWidth) {
                newHeight = height;
                multFactor = (float) originalWidth / originalHeight;
                newWidth = Math.min(width, (int) (newHeight * multFactor));
            } else if (originalWidth > originalHeight) {
                newWidth = width;
                multFactor = (float) originalHeight / originalWidth;
                newHeight = Math.min(height, (int) (newWidth * multFactor));
            } else {
                newHeight = height;
                newWidth = width;
            }
            int xdiff = (int) Math.round(Math.abs(width - newWidth) / 2.0);
            int ydiff = (int) Math.round(Math.abs(height - newHeight) / 2.0);
            Rect rect;
            if (orientation_val==90 || orientation_val == 270){
                // The crop was planned upright, so for a quarter turn its x and y ranges are
                // swapped back into the stored image's axes before decoding.
                rect = new Rect(ydiff, xdiff, ydiff + newHeight, xdiff + newWidth);
            }else{
                rect = new Rect(xdiff, ydiff, xdiff + newWidth, ydiff + newHeight);
            }

            // Only the cropped region is decoded, so pixels outside it are never held in memory.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, true);
            Bitmap b = decoder.decodeRegion(rect,o);
            decoder.recycle();
            // Rotate the image by the EXIF angle.
            if (orientation_val>0){
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation_val);
                b = Bitmap.createBitmap(b, 0, 0,
                        b.getWidth(), b.getHeight(), matrix, true);
            }
            if (isicon){
                // Icons are squeezed to 20 by 20 pixels whatever their aspect.
                bitmap = Bitmap.createScaledBitmap(b, 20, 20, true);
            }
            else{
                // dp times density gives the display's pixel size again, e.g. 360x640 dp at
                // density 3 gives 1080x1920.
                bitmap = Bitmap.createScaledBitmap(b, Math.round(originalWidth*density),
                        Math.round(originalHeight*density),true);//provide to match the current mobile resolution
            }
        } catch (Exception e) {
            if (errMsg.equals("")){
                bitmap=null;
            }else{
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Stores a string in the private preferences file; apply writes to disk in the background, but
     * the in-memory value is updated at once, so a read right after sees it.
     */
    public void setStatusData(String title,String data){
        SharedPreferences restored = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = restored.edit();
        editor.putString(title, data);
        editor.apply();
    }

    /**
     * Reads a string from the same file, or defaultString when the key is absent.
     */
    public String getStatusData(String title, String defaultString){
        SharedPreferences restored = getSharedPreferences(MY_PREFS_NAME,MODE_PRIVATE);
        return restored.getString(title, defaultString);
    }

    /**
     * Returns the last saved path, or an empty string when none is stored or the read fails.
     */
    public String retrieveLastPath() {
        String out="";
        try {
            out = getStatusData("lastpath", "");
        }catch (Exception e){}
        return out;
    }

    /**
     * The mirror item flips isMirrorImage, which applies to the next front capture; the other
     * items open a store page or web pages in a viewer. Every item is then passed on to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.mirrorsettings) {
            isMirrorImage = !isMirrorImage;
        }
        if(id == R.id.settings){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.norberen.photomemo"));
            startActivity(intent);
        }
        if (id == R.id.action_settings) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.appmaker.example/mobiles/privacy.html"));
            startActivity(intent);
        }
        if(id == R.id.about_settings){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.appmaker.example/"));
            startActivity(intent);
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Offset between the caption view's position and the finger at ACTION_DOWN, used while
     * dragging.
     */
    float dX=0,dY=0;

    /**
     * The ad view is detached and destroyed before the base teardown; a camera still held is
     * stopped and released afterwards.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        AdView adview = (AdView) findViewById(R.id.adView);
        RelativeLayout scview = (RelativeLayout) findViewById(R.id.main_layout);
        scview.removeView(adview);
        adview.destroy();
        super.onDestroy();
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
        }
    }
    /**
     * Recycles the held picture once the screen is hidden, so on return surfaceChanged sees bmp as
     * null and takes the preview branch.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != bmp){
            bmp.recycle();
            bmp = null;
            System.gc();
        }
    }
}
