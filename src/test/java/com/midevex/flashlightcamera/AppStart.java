/*
 * Drives one full app start under Robolectric and saves a PNG of the screen it produces; its
 * static helpers are shared by the other test classes. The order matters. prepareDevice sets up
 * the cameras, the flash and the click sound. grantPermissions must come before launch so the
 * camera screen gets built. createSurface runs after launch because the preview surface belongs to
 * the launched activity's layout.
 */
package com.midevex.flashlightcamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * The start: Robolectric, the app's Android host here, launches the manifest's launcher activity
 * as Android does, on a device with a back and a front camera and a flash, the permissions granted
 * at the prompt and the preview surface created, then saves a screenshot to
 * target/camera-screen.png. With -Dcatalog=URL the suggestions catalog is fetched from URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The device: its cameras, its flash and the click sound it can decode. */
    static void prepareDevice() {
        Application application = RuntimeEnvironment.getApplication();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Registering media info for the raw click resource lets ShadowMediaPlayer prepare that
        // data source, here with a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + application.getPackageName() + "/" + R.raw.camera_click),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Registers a camera under the given id, facing and mounting orientation in degrees. Other
     * tests work out the expected picture rotation and display orientation from these values, for
     * example 90 for the back camera and 270 for the front one.
     */
    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The user grants the permissions at the prompt. */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches the manifest's launcher activity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so launch follows whichever
        // activity the manifest declares.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the activity that comes
        // back has its layout inflated and attached.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The window shows: the preview surface is created. */
    static void createSurface(Activity activity) {
        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceview);
        // Robolectric never creates a real surface, so every callback registered on the fake
        // holder is given surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        // Idling the main looper runs any work the callbacks posted before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        String catalog = System.getProperty("catalog");
        // Without the property, MainActivity's catalog URLs keep whatever values they hold. With
        // it, both files are fetched from under the given base URL.
        if (catalog != null) {
            MainActivity.appsXmlUrl = catalog + "/pf2.xml";
            MainActivity.updateXmlUrl = catalog + "/update.xml";
        }
        prepareDevice();
        grantPermissions();
        Activity activity = launch();
        createSurface(activity);

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The relative path resolves against the working directory, so the target directory must
        // already exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/camera-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
