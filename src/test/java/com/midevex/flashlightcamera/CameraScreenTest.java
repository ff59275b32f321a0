/*
 * Runs the camera screen end to end under Robolectric, using a shadow camera that answers
 * takePicture by posting a prepared JPEG to the main looper. setUp registers the device from
 * AppStart, reports no active network and builds that JPEG, a 40 x 20 picture, so saved files can
 * be checked by size and color. start grants permissions, launches and creates the surface.
 * capture then taps the button and pumps the looper until captureTask clears, expecting exactly
 * one new file in the save folder. The static MainActivity.camera is read to inspect the camera
 * that was opened.
 */
package com.midevex.flashlightcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Surface;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Permissions, preview and flash, capture, effects, flip and thumbnail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraScreenTest.ShadowJpegCamera.class)
public class CameraScreenTest {

    /** A camera that, as a device does, hands the picture callback a JPEG on the main looper. */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        /**
         * Static so that every shadow instance, which Robolectric creates per Camera, returns the
         * bytes setUp built.
         */
        static byte[] jpeg;

        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                final Camera.PictureCallback jpegCallback) {
            // The shutter and raw callbacks are never called. The JPEG callback runs only when the
            // main looper is idled, which is why tapCapture pumps it.
            new Handler(Looper.getMainLooper()).post(() -> jpegCallback.onPictureTaken(jpeg, camera));
        }
    }

    Application application;
    File saveDir;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        AppStart.prepareDevice();
        // With the active network set to null, any check of the connectivity service sees no
        // network and reports offline.
        shadowOf((android.net.ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        saveDir = new File(Environment.getExternalStorageDirectory(), "Flash Light Camera");
        // 40 x 20: red on the left half, blue on the right
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        // clipRect limits the following drawColor to columns 0 to 19, so only the left half turns
        // red over the blue fill.
        canvas.clipRect(0, 0, 20, 20);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy even at quality 100, so later checks compare colors through nearest and
        // not by exact value.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        ShadowJpegCamera.jpeg = jpeg.toByteArray();
    }

    /**
     * Grants permissions before launch so the camera screen is built at once, then creates the
     * surface so the preview can start.
     */
    MainActivity start() throws Exception {
        AppStart.grantPermissions();
        MainActivity activity = AppStart.launch();
        AppStart.createSurface(activity);
        return activity;
    }

    /** Taps capture and waits for the picture to be saved; returns the new file. */
    File capture(MainActivity activity) throws Exception {
        // listFiles returns null when the folder is absent, so capture relies on start having
        // already created saveDir.
        File[] before = saveDir.listFiles();
        tapCapture(activity);
        // Exactly one new file must appear, and lastSavedPath is expected to name it.
        assertEquals(before.length + 1, saveDir.listFiles().length);
        return new File(activity.lastSavedPath);
    }

    void tapCapture(MainActivity activity) throws Exception {
        activity.findViewById(R.id.capturebtn).performClick();
        // Polls up to 500 rounds of 10 ms, about five seconds, until captureTask is null. Each
        // idle runs the posted JPEG callback and whatever the save posts back to the main thread.
        // Running out of rounds fails nothing here; the caller's assertions do.
        for (int i = 0; i < 500 && activity.captureTask != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void launchWithPermissionsBuildsTheCameraScreenOnce() throws Exception {
        MainActivity activity = start();
        Gallery gallery = (Gallery) activity.findViewById(R.id.effectgallery);
        // The gallery adapter and thumbBitmaps must both hold 16 entries.
        assertEquals(16, gallery.getAdapter().getCount());
        assertEquals(16, activity.thumbBitmaps.size());
        assertTrue(saveDir.isDirectory());
    }

    @Test
    public void permissionPrompt() throws Exception {
        MainActivity activity = AppStart.launch();
        // Without granted permissions, launch only asks for them, with request code 1111, and the
        // capture button is not in the layout yet.
        assertEquals(1111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.findViewById(R.id.capturebtn));
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // refused: the app says so and opens its settings page
        activity.onRequestPermissionsResult(1111, permissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Enable Permissions", ShadowToast.getTextOfLatestToast());
        // A denial starts the application-details settings screen, with a package Uri for this
        // app.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", application.getPackageName(), null), settings.getData());
        assertNull(activity.findViewById(R.id.capturebtn));

        // granted: the camera screen is built
        AppStart.grantPermissions();
        activity.onRequestPermissionsResult(1111, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.findViewById(R.id.capturebtn));
    }

    @Test
    public void torchFollowsTheOnoffPreference() throws Exception {
        MainActivity activity = start();
        // With no stored preference the flash starts in torch mode and the preview is running.
        assertEquals("Flash on", ShadowToast.getTextOfLatestToast());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, MainActivity.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(MainActivity.camera).isPreviewing());
        activity.finish();

        // stored true means flash off
        application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("onoff", true).commit();
        start();
        assertEquals("Flash off", ShadowToast.getTextOfLatestToast());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, MainActivity.camera.getParameters().getFlashMode());
    }

    @Test
    public void noFlashIsSaid() throws Exception {
        // This overrides prepareDevice's true setting for the flash feature, for this test only.
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        start();
        assertEquals("There is no Flash light in your moblie", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.flashAvailable);
    }

    @Test
    public void captureSavesTheRotatedPictureAndShowsIt() throws Exception {
        MainActivity activity = start();
        File saved = capture(activity);

        // The name is a run of digits followed by FlashLightCamera.jpg, and the file sits directly
        // in saveDir.
        assertTrue(saved.getName().matches("\\d+FlashLightCamera\\.jpg"));
        assertEquals(saveDir.getAbsolutePath(), saved.getParent());
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // the back camera is mounted at 90 degrees: 40 x 20 halved, then turned upright
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(10, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        // Halving 40 x 20 gives 20 x 10, and the turn gives 10 x 20 with the red left half now on
        // top. So (5, 2) lies in red and (5, 17) in blue.
        assertEquals(Color.RED, nearest(bitmap.getPixel(5, 2)));
        assertEquals(Color.BLUE, nearest(bitmap.getPixel(5, 17)));
        // The thumbnail shows a bitmap that matches the decoded file pixel for pixel.
        assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.captureview)).getDrawable())
                .getBitmap().sameAs(bitmap));

        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // The latest broadcast asks the media scanner to index the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // With default preferences, the capture gives a 50 ms vibration and a click player in the
        // STARTED state.
        assertEquals(50, shadowOf((Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.clickSound).getState());
    }

    @Test
    public void failedSaveIsSaidAndCaptureWorksAgain() throws Exception {
        MainActivity activity = start();
        File storage = Environment.getExternalStorageDirectory();
        // a plain file where the storage folder was: the picture can't be written
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath());
        tapCapture(activity);
        // After the failure, captureTask is cleared and the saving dialog is closed. The second
        // capture below depends on both.
        assertNull(activity.captureTask);
        assertFalse(activity.savingDialog.isShowing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        capture(activity);
    }

    @Test
    public void captureKeepsQuietWhenSoundAndVibrationAreOff() throws Exception {
        // As with onoff, a stored true means off. So the click player stays PREPARED, never
        // started, and the vibrator records 0 ms.
        application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("soundonoff", true).putBoolean("vibrationonoff", true).commit();
        MainActivity activity = start();
        capture(activity);
        assertEquals(0, shadowOf((Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.clickSound).getState());
    }

    @Test
    public void effectsBarPreviewsAndBlendsTheChosenOverlay() throws Exception {
        MainActivity activity = start();
        Bitmap plain = BitmapFactory.decodeFile(capture(activity).getAbsolutePath());

        View effectsButton = activity.findViewById(R.id.effectsbutton);
        effectsButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effectslayout).getVisibility());
        Gallery gallery = (Gallery) activity.findViewById(R.id.effectgallery);
        // Position 4 picks the fifth effect. Its overlay becomes the background of firstimage
        // before any capture.
        gallery.performItemClick(null, 4, 4);
        assertNotNull(activity.findViewById(R.id.firstimage).getBackground());

        Bitmap blended = BitmapFactory.decodeFile(capture(activity).getAbsolutePath());
        // Blending changes the pixels but keeps the picture's width.
        assertFalse(blended.sameAs(plain));
        assertEquals(plain.getWidth(), blended.getWidth());

        // hiding the bar drops the effect
        effectsButton.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.effectslayout).getVisibility());
        // Once the bar is hidden, a capture is pixel-identical again to the first, unblended one.
        assertTrue(BitmapFactory.decodeFile(capture(activity).getAbsolutePath()).sameAs(plain));
    }

    @Test
    public void flipSwitchesBetweenBackAndFrontCamera() throws Exception {
        // With the display turned 90 degrees, the front camera's 270 adds up to a whole turn,
        // which gives the 0 expected below.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        MainActivity activity = start();
        View flip = activity.findViewById(R.id.frontcam);
        assertEquals(View.VISIBLE, flip.getVisibility());
        flip.performClick();
        // The flip opens camera id 1, the front one from prepareDevice, and a second tap reopens
        // id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the front camera at 270 degrees, the display turned 90: (270 + 90) % 360, mirrored
        assertEquals(0, shadowOf(MainActivity.camera).getDisplayOrientation());
        flip.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        activity.finish();

        // one camera: no flip button
        ShadowCamera.clearCameraInfo();
        AppStart.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        assertEquals(View.GONE, start().findViewById(R.id.frontcam).getVisibility());
    }

    @Test
    public void thumbnailShowsTheNewestPhotoAndOpensTheGrid() throws Exception {
        saveDir.mkdirs();
        // Each file is named 1000 plus its pixel size. The thumbnail expected is 1024, the largest
        // number, even though 1020 is written last, so the choice rests on the name and not on
        // write order.
        for (int size : new int[]{16, 24, 20}) {
            try (FileOutputStream out = new FileOutputStream(new File(saveDir, (1000 + size) + "FlashLightCamera.jpg"))) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity activity = start();
        ImageView thumbnail = (ImageView) activity.findViewById(R.id.captureview);
        // the newest, 24 px, decoded at half size
        assertEquals(12, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        thumbnail.performClick();
        assertEquals(ViewFilesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Classifies a pixel as red or blue by whichever channel is larger, which tolerates JPEG color
     * shift. Every other color is forced into one of the two.
     */
    static int nearest(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }
}
