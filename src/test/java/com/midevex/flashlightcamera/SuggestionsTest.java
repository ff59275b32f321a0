/*
 * Serves the catalog files from stubs/catalog over a loopback HTTP server and points
 * MainActivity's static catalog URLs at it before each launch. startAndFetch pumps the main looper
 * until updateStep reaches 2, after which the tests check the parsed suggestedApps, the AppData
 * list and the exit dialog built from them. The server is created in setUp on a port the system
 * picks and stopped in tearDown, so each test gets a fresh one. AppStart supplies the device and
 * the granted permissions so that launch builds the camera screen.
 */
package com.midevex.flashlightcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.midevex.flashlightcamera.imagecache.AppData;
import com.midevex.flashlightcamera.imagecache.AppInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The suggestions catalog and the exit dialog, against the catalog in stubs/ served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    HttpServer server;
    Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path is appended to stubs/catalog, so /pf2.xml reads
            // stubs/catalog/pf2.xml relative to the working directory. A missing file throws
            // before any response headers go out.
            byte[] body = Files.readAllBytes(Paths.get("stubs/catalog" + exchange.getRequestURI().getPath()));
            // Giving the exact length sends a fixed Content-Length. An empty file would pass 0,
            // which this API treats as a chunked response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // getAddress reports the port actually bound, since 0 was requested.
        String catalog = "http://localhost:" + server.getAddress().getPort();
        MainActivity.appsXmlUrl = catalog + "/pf2.xml";
        MainActivity.updateXmlUrl = catalog + "/update.xml";
        AppStart.prepareDevice();
        AppStart.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    MainActivity startAndFetch() throws Exception {
        MainActivity activity = AppStart.launch();
        // Up to 500 rounds of 10 ms, ending early once updateStep reaches 2. Reaching the limit
        // fails nothing here; the assertions that follow do.
        for (int i = 0; i < 500 && activity.updateStep < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void catalogFillsSuggestionsAndLeavesOutInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        // Registers nightcompass as installed before launch. suggestedApps still holds 4 entries,
        // while no AppData entry has a store URL ending in that package's id.
        installed.packageName = "com.example.nightcompass";
        shadowOf(application.getPackageManager()).installPackage(installed);
        startAndFetch();

        assertEquals(4, MainActivity.suggestedApps.size());
        assertEquals("Torch Notes", MainActivity.suggestedApps.get(0).getAppName());
        assertEquals("market://details?id=com.example.torchnotes", MainActivity.suggestedApps.get(0).getAppUrl());
        assertEquals(4, AppData.imageInfos.size());
        for (AppInfo app : AppData.imageInfos) {
            assertFalse(app.getAppUrl().endsWith("=com.example.nightcompass"));
        }
        assertEquals("Sketch Pad", AppData.imageInfos.get(3).getAppName());
    }

    @Test
    public void backShowsTheSuggestedAppsInTheExitDialog() throws Exception {
        MainActivity activity = startAndFetch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The four text views carry the suggested names in catalog order.
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        String[] names = {"Torch Notes", "Photo Frames", "Night Compass", "Pocket Mirror"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) dialog.findViewById(texts[i])).getText().toString());
        }

        // Each image opens its app's market link with ACTION_VIEW, and the fourth maps to
        // pocketmirror.
        dialog.findViewById(R.id.fourthImage).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.pocketmirror", store.getDataString());

        // Cancel closes the dialog and leaves the activity running. A second back press shows a
        // new dialog whose exit image finishes the activity.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBackFinishesAtOnce() throws Exception {
        // With no active network, back finishes at once and no dialog is ever created.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = AppStart.launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
