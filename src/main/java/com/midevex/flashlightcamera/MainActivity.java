/*
 * Runs a camera screen that shows a live preview, keeps the flash lit in torch mode unless a
 * stored preference turns it off, and saves each photo with an optional vintage overlay blended on
 * top. Setup waits for permissions, then initViews sizes the layouts from the screen metrics and
 * wires the capture path: the button starts CaptureTask, which calls takePicture, and the picture
 * callback rotates, blends, writes and media-scans the file before restarting the preview. Surface
 * callbacks open and release the camera, which lives in a static field shared with the static
 * refreshCamera. When online, two XML catalogs are fetched one after the other, and the first list
 * fills the exit dialog shown on back.
 */
package com.midevex.flashlightcamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.flashlightcamera.imagecache.AppData;
import com.midevex.flashlightcamera.imagecache.AppInfo;
import com.midevex.flashlightcamera.imagecache.ConnectionChecker;
import com.midevex.flashlightcamera.imagecache.ImageLoader;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity is its own SurfaceHolder.Callback, so opening and releasing the camera follows the
 * life of the preview surface. It is also the click listener for the effects button.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {


    RelativeLayout topLayout, effectsLayout, surfaceLayout, captureLayout;
    ImageView effectsPreview, effectsPreview1, captureButton, effectsButton, frontCamButton, settingsButton;
    /**
     * Shows the newest saved image, set by loadThumbnail and after each capture; tapping it opens
     * ViewFilesActivity.
     */
    static ImageView captureView;
    SurfaceView surfaceView;
    /**
     * Static, like camera, so the static refreshCamera can reach both; camera is null whenever it
     * has been released or failed to open.
     */
    static SurfaceHolder surfaceHolder;
    static Camera camera;
    Camera.PictureCallback pictureCallback;

    Gallery effectGallery;
    EffectsAdapter effectsAdapter;

    SharedPreferences prefs;
    Vibrator vibrator;
    MediaPlayer clickSound;

    CaptureTask captureTask;
    ProgressDialog savingDialog;

    /**
     * Filled from the display metrics in initViews and read again from resources in exit; every
     * view size on this screen is a fraction of these.
     */
    int screenHeight, screenWidth;
    /**
     * inSampleSize 2 halves each side when decoding, so a 4000x3000 capture becomes 2000x1500; the
     * same options decode the saved-image thumbnail.
     */
    BitmapFactory.Options decodeOptions;

    /**
     * Aligned by index with thumbResIds: gallery position i shows thumbnail i and applies overlay
     * i, so both arrays must keep the same length and order.
     */
    int[] effectResIds = {R.drawable.vintage1, R.drawable.vintage2, R.drawable.vintage3, R.drawable.vintage4, R.drawable.vintage5,
            R.drawable.vintage6, R.drawable.vintage7, R.drawable.vintage8, R.drawable.vintage9, R.drawable.vintage10, R.drawable.vintage11,
            R.drawable.vintage12, R.drawable.vintage13, R.drawable.vintage14, R.drawable.vintage15, R.drawable.vintage16};
    int[] thumbResIds = {R.drawable.vintageeffectsthumb1, R.drawable.vintageeffectsthumb2, R.drawable.vintageeffectsthumb3, R.drawable.vintageeffectsthumb4, R.drawable.vintageeffectsthumb5,
            R.drawable.vintageeffectsthumb6, R.drawable.vintageeffectsthumb7, R.drawable.vintageeffectsthumb8, R.drawable.vintageeffectsthumb9, R.drawable.vintageeffectsthumb10, R.drawable.vintageeffectsthumb11,
            R.drawable.vintageeffectsthumb12, R.drawable.vintageeffectsthumb13, R.drawable.vintageeffectsthumb14, R.drawable.vintageeffectsthumb15, R.drawable.vintageeffectsthumb16};
    /**
     * Decoded once in initViews and handed to EffectsAdapter, whose item positions match the
     * effect indexes.
     */
    ArrayList<Bitmap> thumbBitmaps = new ArrayList<>();
    /**
     * Appended to by loadThumbnail in sorted path order; its last entry supplies the startup
     * thumbnail.
     */
    ArrayList<PhotoPath> savedImages = new ArrayList<>();


    File saveDir;
    File[] savedFiles;
    Bitmap capturedBitmap, savedBitmap;
    String savedPath, lastSavedPath;
    /**
     * Starts at 0 and is set by openCamera; flipCamera toggles it between 0 and 1.
     */
    static int cameraId = 0;
    /**
     * rotation first holds the display rotation constant, then setCameraOrientation overwrites it
     * with preview degrees that the picture callback reuses to turn the saved JPEG; cameraFacing
     * picks which of the two turns is applied.
     */
    int rotation, selectedEffect, cameraFacing, newCameraId;
    /**
     * The first three mirror the preference keys "onoff", "vibrationonoff" and "soundonoff";
     * effectSelected is set by a gallery tap and cleared when the effects panel is hidden.
     */
    boolean flashOff = false, soundOff = false, vibrationOff = false, effectSelected = false;
    //string to check the pf2.xml file..
    static String appsXmlUrl = "http://catalog.example/pf2.xml";
    //string to check the update.xml file..
    static String updateXmlUrl = "http://catalog.example/update.xml";

    /**
     * Set in initViews from FEATURE_CAMERA_FLASH.
     */
    public static boolean flashAvailable;
    /**
     * Filled from the first catalog response; exit reads its first four entries for names, images
     * and store links.
     */
    static List<AppInfo> suggestedApps = new ArrayList<>();
    /**
     * Package names of non-system apps; loadUndownloadedApps drops catalog entries whose package
     * is in this list.
     */
    static ArrayList<String> installedPackages = new ArrayList<>();
    ConnectionChecker connectionChecker;
    ImageLoader imageLoader;
    /**
     * Zero before the first catalog response, 1 after it and 2 after the second; the response
     * handler switches on it to decide which list to fill.
     */
    int updateStep;
    /**
     * Must be set before getInstalledApps runs, because that static method reads it.
     */
    public static Context appContext;
    boolean isOnline;
    /**
     * A single instance is started on all four images in the exit dialog.
     */
    Animation pulseAnimation;
    Dialog exitDialog;
    //integer to check the current dialog width..
    int dialogWidth;
    int dialogHeight;

    String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first because getInstalledApps, called three lines later, is static and reads
        // appContext.
        appContext = getApplicationContext();
        connectionChecker = new ConnectionChecker(MainActivity.this);
        // Sampled once; it decides whether the catalogs are fetched and whether back shows the
        // exit dialog or just finishes.
        isOnline = connectionChecker.isConnectingToInternet();
        installedPackages = getInstalledApps();
        // On Android M and above, checkPermissions either builds the screen at once or requests
        // the missing permissions, and the screen is then built in onRequestPermissionsResult;
        // below M, permissions come with the install, so the layout is inflated directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            setContentView(R.layout.activity_main);
            initViews();
        }

        // Scales from 1.0 down to 0.9 around the view centre over 300 ms and back again without
        // end, so one full pulse takes 600 ms.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the click sound is freed here; the camera is released in surfaceDestroyed.
        if (clickSound != null) {
            clickSound.release();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1111 is the request code used by checkPermissions.
        if (requestCode == 1111) {
            // Success is judged by the first entry alone, which is the first permission still
            // missing when checkPermissions asked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                setContentView(R.layout.activity_main);
                initViews();

            } else {
                for (String permission : permissions) {
                    // When a rationale may be shown the user can still be asked, so the whole
                    // check runs again; when it may not after a denial, the system will no longer
                    // show the dialog, so the user is sent to this app's settings page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permissions[0])) {
                            checkPermissions();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Enable Permissions", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 123);
                    }
                }
            }
        }

    }


    private void initViews() {
        // The catalog fetch starts first so the network request runs while the views are set up;
        // the shared lists are reset so a new response does not add to old entries.
        if (isOnline) {
            suggestedApps = new ArrayList<AppInfo>();
            AppData.selectedInfos = new ArrayList<AppInfo>();
            AppData.imageInfos = new ArrayList<AppInfo>();
            xmlParsingUsingVolley(appsXmlUrl);
        }
        imageLoader = new ImageLoader(MainActivity.this);
        // The same folder path is built again in the picture callback before each save.
        saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/Flash Light Camera" + File.separator);
        // File.delete removes a directory only when it is empty, so a folder that already holds
        // photos is kept and mkdirs then just returns false; either way the folder exists
        // afterwards.
        if (saveDir.exists()) {
            saveDir.delete();
        }
        saveDir.mkdirs();

        // Flags read here are read again where they are used, in the capture button and
        // openCamera, so a changed preference takes effect without restarting this screen.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        flashOff = prefs.getBoolean("onoff", false);
        vibrationOff = prefs.getBoolean("vibrationonoff", false);
        soundOff = prefs.getBoolean("soundonoff", false);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        clickSound = MediaPlayer.create(MainActivity.this, R.raw.camera_click);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // All sixteen thumbnails are decoded at full resolution up front and kept for the life of
        // the activity.
        for (int i = 0; i < thumbResIds.length; i++) {
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), thumbResIds[i]);
            thumbBitmaps.add(bmp);
        }

        topLayout = (RelativeLayout) findViewById(R.id.toplayout);
        // A tenth of the screen height, e.g. 192 px on a 1920 px tall display; the effects and
        // capture bars use the same height.
        topLayout.getLayoutParams().height = screenHeight / 10;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;

        effectsLayout = (RelativeLayout) findViewById(R.id.effectslayout);
        effectsLayout.getLayoutParams().height = screenHeight / 10;
        // 0x99 alpha over black makes the bar about 60% opaque, so the preview shows through.
        effectsLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        DrawerArrowDrawable arrowDrawable = new DrawerArrowDrawable(this);
        arrowDrawable.setColor(Color.parseColor("#ffffff"));


        surfaceLayout = (RelativeLayout) findViewById(R.id.surfaceviewrelalay);
        // The preview container fills the whole screen; the bars are laid over it.
        surfaceLayout.getLayoutParams().width = screenWidth;
        surfaceLayout.getLayoutParams().height = screenHeight;

        captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
        captureLayout.getLayoutParams().height = screenHeight / 10;
        captureLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        effectsPreview = (ImageView) findViewById(R.id.firstimage);
        effectsPreview1 = (ImageView) findViewById(R.id.firstimage1);

        settingsButton = (ImageView) findViewById(R.id.settingbutton);
        settingsButton.getLayoutParams().width = screenWidth / 8;
        settingsButton.getLayoutParams().height = screenWidth / 8;
        settingsButton.setBackgroundResource(R.drawable.settings);
        ((ViewGroup.MarginLayoutParams) settingsButton.getLayoutParams()).rightMargin = screenWidth / 40;

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(MainActivity.this, Settings.class);
                startActivity(settingIntent);
            }
        });

        captureView = (ImageView) findViewById(R.id.captureview);
        // A seventh of the width, e.g. 154 px on a 1080 px wide screen, matching the capture
        // button.
        captureView.getLayoutParams().width = screenWidth / 7;
        captureView.getLayoutParams().height = screenWidth / 7;
        ((ViewGroup.MarginLayoutParams) captureView.getLayoutParams()).rightMargin = screenWidth / 40;


        savingDialog = new ProgressDialog(new ContextThemeWrapper(MainActivity.this, R.style.Theme_MyDialog));
        savingDialog.setMessage("Image saving, Please wait");
        savingDialog.setCanceledOnTouchOutside(false);

        captureButton = (ImageView) findViewById(R.id.capturebtn);
        captureButton.setBackgroundResource(R.drawable.captureicon);
        captureButton.getLayoutParams().width = screenWidth / 7;
        captureButton.getLayoutParams().height = screenWidth / 7;

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are read on every tap so toggles made in Settings apply at once.
                vibrationOff = prefs.getBoolean("vibrationonoff", false);
                if (!vibrationOff) {
                    vibrator.vibrate(50);
                }
                soundOff = prefs.getBoolean("soundonoff", false);
                if (!soundOff) {
                    clickSound.start();
                }
                // Only one capture can be in flight; the field is cleared inside the picture
                // callback, so the next capture waits until the previous picture has been handled.
                if (captureTask == null) {
                    captureTask = new CaptureTask();
                    captureTask.execute();
                }
            }
        });

        frontCamButton = (ImageView) findViewById(R.id.frontcam);
        frontCamButton.getLayoutParams().width = screenWidth / 10;
        frontCamButton.getLayoutParams().height = screenWidth / 10;
        frontCamButton.setBackgroundResource(R.drawable.flipcamera);

        frontCamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCamera();
            }
        });

        // The flip button is shown only when the device reports more than one camera.
        if (Camera.getNumberOfCameras() > 1) {
            frontCamButton.setVisibility(View.VISIBLE);
        } else {
            frontCamButton.setVisibility(View.GONE);
        }

        effectsButton = (ImageView) findViewById(R.id.effectsbutton);
        effectsButton.getLayoutParams().width = screenWidth / 8;
        effectsButton.getLayoutParams().height = screenWidth / 8;
        effectsButton.setBackgroundResource(R.drawable.effects);
        ((ViewGroup.MarginLayoutParams) effectsButton.getLayoutParams()).leftMargin = screenWidth / 40;
        effectsButton.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(MainActivity.this);
        // Push buffers are needed for a camera preview on old Android versions; newer versions set
        // the type themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        String flashMsg = "";
        // Only decides the startup toast and flashAvailable; the torch itself is switched in
        // openCamera.
        if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashAvailable = true;
            flashOff = prefs.getBoolean("onoff", false);
            if (flashOff) {
                flashMsg = "Flash off";
            } else {
                flashOff = prefs.getBoolean("onoff", true);
                flashMsg = "Flash on";
            }
        } else {
            flashAvailable = false;
            flashMsg = "There is no Flash light in your moblie";
        }
        Toast.makeText(MainActivity.this, flashMsg, Toast.LENGTH_LONG).show();


        effectGallery = (Gallery) findViewById(R.id.effectgallery);
        effectsAdapter = new EffectsAdapter(MainActivity.this, thumbBitmaps);
        effectGallery.setAdapter(effectsAdapter);
        // Spacing is a twentieth of the width, e.g. 54 px on a 1080 px screen.
        effectGallery.setSpacing(screenWidth / 20);

        // The camera was opened on the main thread, so this callback runs there and may touch
        // views, the dialog and captureTask directly.
        pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                // Back camera: the JPEG is turned by the preview rotation, e.g. 90 for a sensor
                // mounted at 90 in portrait. Front camera: 180 more is added, e.g. a preview
                // rotation of 90 becomes 270.
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    capturedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation + 180);
                    capturedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }

                saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/Flash Light Camera" + File.separator);
                if (saveDir.exists()) {
                    saveDir.delete();
                }
                saveDir.mkdirs();
                // The name starts with the current milliseconds, so files with the same number of
                // digits sort oldest to newest, which loadThumbnail relies on.
                File file = new File(saveDir.getAbsolutePath(), System.currentTimeMillis() + "FlashLightCamera.jpg");
                if (file.exists()) {
                    file.delete();
                }
                // With an effect chosen, the overlay is blended by mixpic at the captured size;
                // otherwise the rotated capture is written as is.
                if (effectSelected) {
                    savedBitmap = mixpic(effectResIds[selectedEffect]);
                } else {
                    savedBitmap = capturedBitmap;
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    boolean written;
                    // The format depends on the API level; the quality of 100 matters only for
                    // JPEG, because PNG is lossless.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        written = savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        written = savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // A false result is turned into an exception so it takes the same failure path
                    // as an I/O error.
                    if (!written) {
                        throw new IOException("Image not written");
                    }
                    Toast.makeText(getApplicationContext(), "Image saved successfully", Toast.LENGTH_SHORT).show();
                    out.flush();
                    // The dialog is closed and captureTask cleared on both paths so the capture
                    // button works again.
                    savingDialog.cancel();
                    captureTask.cancel(true);
                    captureTask = null;
                    savedPath = file.getAbsolutePath();
                    lastSavedPath = file.getAbsolutePath();
                    // Asks the media scanner to index the file so gallery apps list it.
                    scanMediaFile(file);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    savingDialog.cancel();
                    captureTask = null;
                }
                // takePicture stops the preview, so refreshCamera restarts it; the thumbnail shows
                // the new bitmap whether or not the write succeeded.
                captureView.setImageBitmap(savedBitmap);
                refreshCamera();
            }
        };
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(MainActivity.this, ViewFilesActivity.class);
                startActivity(galleryIntent);
            }
        });

        loadThumbnail();
    }

    /**
     * Collects the permissions not yet granted; if any are missing it asks for them without
     * waiting and returns false, leaving the layout to onRequestPermissionsResult; otherwise it
     * builds the screen and returns true.
     */
    private boolean checkPermissions() {

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : requiredPermissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1111);
            return false;

        }
        setContentView(R.layout.activity_main);
        initViews();

        return true;
    }


    /**
     * FLAG_SYSTEM marks apps in the system image, and it stays set on updated system apps, so
     * those are treated as system apps too.
     */
    private static boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    /**
     * Releases any open handle first, since only one camera can be open. If Camera.open throws,
     * camera stays null and the preview is skipped. If only setting the flash parameters throws,
     * the handle is kept and the preview still starts. An "onoff" value of true means the flash is
     * off; otherwise TORCH keeps the light on during the preview.
     */
    @SuppressLint("NewApi")
    private void openCamera(int id) {
        cameraId = id;

        releaseCamera();
        try {
            camera = Camera.open(cameraId);
            flashOff = prefs.getBoolean("onoff", false);
            if (flashOff) {
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(param);
            } else {
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (camera != null) {
            try {
                setCameraOrientation(camera);
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                    }
                });
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                // If the surface cannot be attached, the camera is released so it is not left open
                // without a preview.
                releaseCamera();
            }
        }
    }


    /**
     * Returns early when the holder has no surface. Stopping and restarting are in separate try
     * blocks, so a failed stop, e.g. on a preview already stopped, does not block the restart; a
     * null camera throws in both and is only logged.
     */
    public static void refreshCamera() {
        if (surfaceHolder.getSurface() == null)
            return;

        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Turns the display rotation into degrees and combines it with the sensor mounting angle. Back
     * camera at 90 with the display at ROTATION_90: (90 - 90 + 360) % 360 = 0. Front camera at 270
     * with ROTATION_0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, which undoes the
     * mirrored front view.
     */
    @SuppressLint("NewApi")
    private void setCameraOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            rotation = (info.orientation + degrees) % 360;
            rotation = (360 - rotation) % 360;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            rotation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(rotation);
    }

    /**
     * Clears the callbacks before stopping and releasing so none fire on a released camera; camera
     * is set to null even when release throws, so later null checks treat it as closed.
     */
    void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setErrorCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
        }
    }


    /**
     * Static so it can run in onCreate before any view exists; it reads appContext and returns the
     * package names of all apps without FLAG_SYSTEM, logging each one.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> installedApps = new ArrayList<>();
        PackageManager packageManager = appContext.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (!isSystemApp(packageInfo)) {
                // Installed by user
                String appName = packageInfo.packageName;
                Log.e("       PackageName   ", " info  " + appName);
                installedApps.add(appName);
            }
        }
        return installedApps;
    }

    /**
     * Takes the text after the first '=' in each app URL as its package name, so "x?id=p.q" gives
     * "p.q", and keeps only entries whose package is not installed. A URL without '=' throws, and
     * the catch in the XML handler then drops the whole response.
     */
    public static ArrayList<AppInfo> loadUndownloadedApps(ArrayList<AppInfo> appInfos) {

        ArrayList<AppInfo> result = new ArrayList<>();
        if (appInfos.size() > 0) {

            for (int i = 0; i < appInfos.size(); i++) {

                String info[] = appInfos.get(i).getAppUrl().split("=");
                String packageName = info[1];
                Log.e("info ", "URl==>" + packageName);

                if (!installedPackages.contains(packageName)) {
                    result.add(appInfos.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Toggles between ids 0 and 1 and reopens the camera; openCamera releases the current one
     * first.
     */
    public void flipCamera() {
        newCameraId = (cameraId == 0 ? 1 : 0);
        if (newCameraId == 0) {
            if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            }
        }
        openCamera(newCameraId);
    }

    /**
     * The camera opens only once a surface exists, because setPreviewDisplay needs one; the back
     * camera, id 0, is always used here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(0);
    }

    /**
     * Android calls this at least once after surfaceCreated, so the camera opens twice at startup;
     * openCamera(0) also sends the preview back to camera 0 after any surface change, even when
     * the front camera was in use.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            openCamera(0);
        }
    }

    /**
     * Releases the camera when the surface goes away so it is free for other apps and nothing
     * draws to a dead surface; the next surfaceCreated opens it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.setErrorCallback(null);
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /**
     * Lists the save folder, sorts by path so timestamp names run oldest to newest, and shows the
     * last file, decoded at half size, as the thumbnail. savedImages is not cleared first, so each
     * call adds the files again.
     */
    public void loadThumbnail() {
        if (saveDir.exists() && saveDir.isDirectory()) {
            savedFiles = saveDir.listFiles();
            Arrays.sort(savedFiles);
            for (int i = 0; i < savedFiles.length; i++) {
                PhotoPath path = new PhotoPath();
                path.setPath(savedFiles[i].toString());
                savedImages.add(path);
            }
        }
        if (savedImages.size() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(savedImages.get(savedImages.size() - 1).getPath(), decodeOptions);
            captureView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effectsbutton:
                // Hiding the panel also clears effectSelected, so the next photo is saved without
                // an overlay even though selectedEffect keeps its old value.
                if (effectsLayout.getVisibility() == View.VISIBLE) {
                    effectsLayout.setVisibility(View.GONE);
                    effectsPreview.setVisibility(View.GONE);
                    effectSelected = false;
                } else {
                    effectsLayout.setVisibility(View.VISIBLE);
                    effectsPreview.setVisibility(View.VISIBLE);
                }
                // The item listener is set again on every toggle; each new one replaces the last.
                effectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        effectSelected = true;
                        selectedEffect = position;
                        effectsPreview.setBackgroundResource(effectResIds[position]);
                        // An alpha of 100 out of 255 shows the chosen overlay over the live
                        // preview at about 39% opacity.
                        effectsPreview.getBackground().setAlpha(100);
                    }
                });
                break;
        }
    }

    /**
     * Scales the overlay resource to the captured size, draws a copy of the capture into a new
     * ARGB_8888 bitmap, then paints the overlay on top with OVERLAY blending, or MULTIPLY below
     * Honeycomb where OVERLAY does not exist. The result always has the captured bitmap's width
     * and height.
     */
    public Bitmap mixpic(int res) {

        Bitmap overlay = BitmapFactory.decodeResource(getResources(), res);
        overlay = Bitmap.createScaledBitmap(overlay, capturedBitmap.getWidth(), capturedBitmap.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(capturedBitmap.getWidth(), capturedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Bitmap source = Bitmap.createScaledBitmap(capturedBitmap, capturedBitmap.getWidth(), capturedBitmap.getHeight(), true);
        canvas.drawBitmap(source, 0.0f, 0.0f, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Xfermode xfermode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        }
        paint.setXfermode(xfermode);
        canvas.drawBitmap(overlay, 0.0f, 0.0f, paint);
        return result;
    }


    /**
     * Serves the thumbnail bitmaps in order, so a gallery position is also the index into
     * effectResIds.
     */
    public class EffectsAdapter extends BaseAdapter {
        Context context;
        ArrayList<Bitmap> bitmaps;
        LayoutInflater inflater;

        public EffectsAdapter(MainActivity context, ArrayList<Bitmap> bmp) {
            this.context = context;
            this.bitmaps = bmp;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            ImageView image;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given and keeps its ImageView in a
            // ViewHolder tag, so recycled rows skip findViewById; each thumbnail is a twelfth of
            // the screen height, e.g. 160 px on a 1920 px display.
            ViewHolder viewHolder = null;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_adapter_effects, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.image.getLayoutParams().width = screenHeight / 12;
                viewHolder.image.getLayoutParams().height = screenHeight / 12;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.image.setImageBitmap(bitmaps.get(position));
            return convertView;
        }
    }

    /**
     * onPreExecute shows the saving dialog on the UI thread; doInBackground only asks the camera
     * for a picture, and the result arrives in pictureCallback, which closes the dialog and clears
     * captureTask, so onPostExecute has nothing to do.
     */
    public class CaptureTask extends AsyncTask<Object, Boolean, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            savingDialog.show();
            savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            camera.takePicture(null, null, pictureCallback);
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onBackPressed() {
        // The suggestion dialog needs the catalog, so it is shown only when the device was online
        // at startup; otherwise back closes the screen.
        if (isOnline) {
            exit();
        } else {
            finish();
        }
    }

    /**
     * Builds the exit dialog with every part sized from the screen. On a 1080x1920 screen the
     * dialog is 972 wide and 1840 tall, the body 1415 tall, the top block 184 + (1840 / 12 = 153)
     * * 4.5 cut to 688, so 872, and each app image 972 / 3 - 20 = 304 px square.
     */
    public void exit() {
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = screenWidth - screenWidth / 10;
        dialogHeight = screenHeight - screenHeight / 24;

        LinearLayout exitLayout = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        exitLayout.getLayoutParams().height = (int) (dialogHeight / 1.3);

        //The Below code is to set the width and height for the top linear layout in the dialog
        LinearLayout topLinearLayout = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        topLinearLayout.getLayoutParams().width = dialogWidth;
        topLinearLayout.getLayoutParams().height = (dialogHeight / 10) + (int) (((dialogHeight / 12) * 4.5));

        //The Below code is to set the width and height for the next linear layout in the dialog
        LinearLayout nextLinearLayout = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        nextLinearLayout.getLayoutParams().width = dialogWidth;
        nextLinearLayout.getLayoutParams().height = (dialogHeight / 12) * 6;


        //The Below code is to set the width and height for the main relative layout in the dialog
        RelativeLayout firstRelativeLayout = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        firstRelativeLayout.getLayoutParams().width = dialogWidth;
        firstRelativeLayout.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.8);

        //The Below code is to set the width and height for the main relative layout in the dialog
        RelativeLayout secondRelativeLayout = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        secondRelativeLayout.getLayoutParams().width = dialogWidth;
        secondRelativeLayout.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);

        //The Below code is to set the width and height for the view in the dialog
        View view1 = exitDialog.findViewById(R.id.view2);
        view1.getLayoutParams().width = dialogWidth;
        view1.getLayoutParams().height = (dialogHeight / 11);


        //The Below code is to set the width and height for the imageview in the dialog
        ImageView appImage1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        appImage1.getLayoutParams().width = dialogWidth / 3 - 20;
        appImage1.getLayoutParams().height = dialogWidth / 3 - 20;

        //The Below code is to set the width and height for the imageview2 in the dialog
        ImageView appImage2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        appImage2.getLayoutParams().width = dialogWidth / 3 - 20;
        appImage2.getLayoutParams().height = dialogWidth / 3 - 20;

        //The Below code is to set the width and height for the imageview3 in the dialog
        ImageView appImage3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        appImage3.getLayoutParams().width = dialogWidth / 3 - 20;
        appImage3.getLayoutParams().height = dialogWidth / 3 - 20;


        //The Below code is to set the width and height for the imageview4 in the dialog
        ImageView appImage4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        appImage4.getLayoutParams().width = dialogWidth / 3 - 20;
        appImage4.getLayoutParams().height = dialogWidth / 3 - 20;


        //The Below code is to set the width and height for the exit button in the dialog
        Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
        exitButton.getLayoutParams().width = dialogWidth / 4;
        exitButton.getLayoutParams().height = dialogWidth / 6;


        //The Below code is to set the width and height for the cancel button in the dialog
        Button cancelButton = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = dialogWidth / 4;
        cancelButton.getLayoutParams().height = dialogWidth / 6;


        appImage1.startAnimation(pulseAnimation);
        appImage2.startAnimation(pulseAnimation);
        appImage3.startAnimation(pulseAnimation);
        appImage4.startAnimation(pulseAnimation);


        //textviews in the dialog for display the app names
        TextView appText1 = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView appText2 = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView appText3 = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView appText4 = (TextView) exitDialog.findViewById(R.id.fourthText);

        // Names and images are filled only when at least four suggestions arrived; with fewer, the
        // views keep their layout defaults and a toast shows the count.
        if (suggestedApps != null && suggestedApps.size() >= 4) {

            appText1.setText(suggestedApps.get(0).getAppName());
            appText2.setText(suggestedApps.get(1).getAppName());
            appText3.setText(suggestedApps.get(2).getAppName());
            appText4.setText(suggestedApps.get(3).getAppName());
        }
        //load the image urls to the images using the Glide image library...
        if (suggestedApps != null && suggestedApps.size() >= 4) {

            Glide.with(getApplicationContext()).load(suggestedApps.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub).
                    error(R.drawable.ic_stub).
                    into(appImage1);

            Glide.with(getApplicationContext()).load(suggestedApps.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub).
                    into(appImage2);

            Glide.with(getApplicationContext()).load(suggestedApps.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(appImage3);


            Glide.with(getApplicationContext()).load(suggestedApps.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(appImage4);

            //start the animations to the images
            appImage1.startAnimation(pulseAnimation);
            appImage2.startAnimation(pulseAnimation);
            appImage3.startAnimation(pulseAnimation);
            appImage4.startAnimation(pulseAnimation);


        } else {
            Toast.makeText(getApplicationContext(), "else" + suggestedApps.size(), Toast.LENGTH_LONG).show();
        }


        // Each listener checks the list size again when tapped, because the static list can be
        // cleared and refilled by a later catalog response.
        if (isOnline && suggestedApps != null && suggestedApps.size() >= 4) {


            appImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (suggestedApps != null && suggestedApps.size() >= 1) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps.get(0).getAppUrl())));
                    }
                }
            });

            appImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (suggestedApps != null && suggestedApps.size() >= 2) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps.get(1).getAppUrl())));
                    }
                }
            });

            appImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (suggestedApps != null && suggestedApps.size() >= 3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps.get(2).getAppUrl())));
                    }
                }
            });

            appImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (suggestedApps != null && suggestedApps.size() >= 4) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps.get(3).getAppUrl())));
                    }

                }
            });
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitDialog.dismiss();
                finish();
            }
        });

        // Not cancelable, so back and outside taps leave it open; only the exit and cancel buttons
        // close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }


    /**
     * Volley delivers the response on the main thread. Each <app> element becomes an AppInfo from
     * its name, url and image children. At step 0 the list replaces suggestedApps and the second
     * catalog is requested from inside this handler, so the two fetches always run in order; at
     * step 1 the list is filtered by loadUndownloadedApps into AppData.imageInfos. Any parse or
     * lookup failure drops the whole response without advancing updateStep.
     */
    public void xmlParsingUsingVolley(String xmlUrl) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, xmlUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // refuse DOCTYPE declarations so the downloaded XML cannot pull in external entities
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    // If the parser rejects the DOCTYPE feature, parsing still goes on with its
                    // defaults.
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(response));
                    Document doc = builder.parse(inputSource);
                    NodeList nodeList = doc.getElementsByTagName("app");
                    ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
                    appInfoList.clear();
                    for (int index = 0; index < nodeList.getLength(); index++) {
                        Element element = (Element) nodeList.item(index);
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(getElementText("name", element));
                        appInfo.setAppUrl(getElementText("url", element));
                        appInfo.setImgUrl(getElementText("image", element));
                        appInfoList.add(appInfo);
                    }
                    switch (updateStep) {
                        case 0:
                            suggestedApps.clear();
                            suggestedApps.addAll(appInfoList);
                            updateStep++;
                            xmlParsingUsingVolley(updateXmlUrl);
                            break;
                        case 1:
                            AppData.imageInfos.clear();
                            AppData.imageInfos.addAll(loadUndownloadedApps(appInfoList));
                            updateStep++;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only parse and server errors are logged; every other failure is dropped
                // silently, and a failed first fetch means the second is never requested.
                if (error instanceof ParseError || error instanceof ServerError) {
                    Log.e("Error", " Volley Paersing Error " + error.getMessage());
                }
            }
        });
        Volley.newRequestQueue(MainActivity.this).add(stringRequest);
    }


    /**
     * Returns the value of the first text node inside the first matching descendant; a missing tag
     * or an empty element throws a NullPointerException, which the response handler catches.
     */
    private String getElementText(String tagName, Element element) {
        return element.getElementsByTagName(tagName).item(0).getChildNodes().item(0).getNodeValue();
    }

}
