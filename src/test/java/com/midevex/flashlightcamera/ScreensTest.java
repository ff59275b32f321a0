/*
 * Exercises the settings screen, the saved-photo grid and the share screen, each built directly
 * with Robolectric instead of being reached from the camera screen. Preferences live in the
 * SharedPreferences file named after the package, and photos in the Flash Light Camera folder on
 * external storage. Connectivity decides whether the banner frames show.
 * MainActivity.flashAvailable is static and is set before Settings is built, because that screen
 * hides or shows the flash row from it.
 */
package com.midevex.flashlightcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, the photo grid and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    Application application;
    File photoDir;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        photoDir = new File(Environment.getExternalStorageDirectory(), "Flash Light Camera");
    }

    /**
     * Clearing the active network makes the screens see the device as offline, which hides their
     * banner frames.
     */
    void goOffline() {
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Creates the folder if needed and writes a 30 x 20 image under the given name. The screens
     * only need content that BitmapFactory can decode.
     */
    File savePhoto(String name) throws Exception {
        photoDir.mkdirs();
        File photo = new File(photoDir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void settingsRowsToggleTheirPreferencesAndLabels() {
        // Set explicitly because the value is static and Settings reads it when it is built.
        MainActivity.flashAvailable = true;
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SharedPreferences prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        // Each row holds the layout, label and toggle ids, matched by index to keys and names.
        int[][] rows = {{R.id.lyout_onoff, R.id.txt_onof, R.id.chk_onof},
                {R.id.lyout_onoff_sound, R.id.txt_onof_sound, R.id.chk_onof_sound},
                {R.id.lyout_vibration, R.id.txt_onof_vibration, R.id.chk_onof_vibration}};
        String[] keys = {"onoff", "soundonoff", "vibrationonoff"};
        String[] names = {"Flash", "Sound", "Vibration"};
        for (int i = 0; i < 3; i++) {
            View row = settings.findViewById(rows[i][0]);
            TextView label = (TextView) settings.findViewById(rows[i][1]);
            ToggleButton toggle = (ToggleButton) settings.findViewById(rows[i][2]);
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(names[i] + " On", label.getText().toString());

            // Tapping the row stores true, checks the toggle and turns the label to Off, so a
            // stored true means the feature is off.
            row.performClick();
            // The default false means this passes only if true was actually written.
            assertTrue(prefs.getBoolean(keys[i], false));
            assertTrue(toggle.isChecked());
            assertEquals(names[i] + " Off", label.getText().toString());

            // Tapping the toggle itself reverses all three, so both controls keep the preference,
            // the toggle and the label in step.
            toggle.performClick();
            // The default true means this passes only if false was actually written, not merely
            // left unset.
            assertEquals(false, prefs.getBoolean(keys[i], true));
            assertEquals(names[i] + " On", label.getText().toString());
        }
        // online: a banner in its frame
        assertEquals(View.VISIBLE, settings.findViewById(R.id.banner_lay).getVisibility());
        assertTrue(((ViewGroup) settings.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);

        // The back control finishes the activity.
        settings.findViewById(R.id.settingback).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsKeepStoredValuesHideFlashWithoutOneAndShowNoBannerOffline() {
        MainActivity.flashAvailable = false;
        goOffline();
        application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("soundonoff", true).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // flashAvailable false hides the flash row. The stored soundonoff true comes back as a
        // checked toggle labelled Sound Off, and offline hides the banner frame.
        assertEquals(View.GONE, settings.findViewById(R.id.lyout_onoff).getVisibility());
        assertTrue(((ToggleButton) settings.findViewById(R.id.chk_onof_sound)).isChecked());
        assertEquals("Sound Off", ((TextView) settings.findViewById(R.id.txt_onof_sound)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.banner_lay).getVisibility());
    }

    @Test
    public void photoGridShowsSavedJpgsAndOpensTheShareScreen() throws Exception {
        File photo = savePhoto("1000FlashLightCamera.jpg");
        // notes.png is not counted, so the adapter holds only the one .jpg.
        savePhoto("notes.png");
        ActivityController<ViewFilesActivity> controller = Robolectric.buildActivity(ViewFilesActivity.class).setup();
        ViewFilesActivity activity = controller.get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("View Files", toolbar.getTitle().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gridView11);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0) instanceof AdView);

        // Tapping item 0 starts ShareScreenActivity with that file's absolute path under
        // final_image_path, the extra it reads.
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreenActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), share.getStringExtra("final_image_path"));

        // a photo saved while away shows on return
        savePhoto("2000FlashLightCamera.jpg");
        // Pausing and then resuming reloads the list, so the second .jpg written in between raises
        // the count to 2.
        controller.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());

        // The toolbar's navigation control is an ImageButton child, and clicking it finishes the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoGridWithoutPhotosSaysSo() {
        goOffline();
        ViewFilesActivity activity = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
        // With no photos saved and no network, the grid is gone, the empty text shows in its place
        // and the banner frame is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.gridView11).getVisibility());
        TextView empty = (TextView) activity.findViewById(R.id.emptytext);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Photos saved with Flash Light Camera", empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_lay_view).getVisibility());
    }

    @Test
    public void shareScreenShowsThePhotoAndSharesIt() throws Exception {
        File photo = savePhoto("1000FlashLightCamera.jpg");
        Intent intent = new Intent(application, ShareScreenActivity.class)
                .putExtra("final_image_path", photo.getAbsolutePath()).putExtra("index", 0);
        ShareScreenActivity activity = Robolectric.buildActivity(ShareScreenActivity.class, intent).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.shareimage);
        // A decoded width of 30 matches the saved 30 x 20 image, so the photo is shown at full
        // size.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.sharebutton).performClick();
        // The share tap starts a chooser that wraps an ACTION_SEND intent, whose stream is the
        // photo's file Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
