/*
 * Lists the .jpg photos saved in the "Flash Light Camera" folder on external storage and shows
 * them in a grid, or shows a message when there are none. onCreate sets up the toolbar, configures
 * the shared image loader and hands the photo list to PhotoGridAdapter. onResume scans the folder
 * again and refreshes the same list in place. Tapping a cell opens ShareScreenActivity with that
 * photo's path. A banner ad is added only if the device had a connection when the screen was
 * created.
 */
package com.midevex.flashlightcamera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.flashlightcamera.imagecache.ConnectionChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class ViewFilesActivity extends AppCompatActivity {

    File photoDir;
    /**
     * Static, so it outlives this activity; it is reset on every grid tap.
     */
    static File selectedFile;
    GridView photoGrid;
    ImageLoader imageLoader;
    /**
     * Built in the same order as photoItems, so index i in both lists is the same file; the click
     * handler relies on this.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
    private PhotoGridAdapter adapter;
    TextView emptyText;

    Toolbar toolbar;
    int sdkVersion;
    RelativeLayout titleLayout;

    int screenHeight, screenWidth;
    /**
     * Set in onCreate; dpToPx reads it, so it must not be called before then.
     */
    static Context appContext;

    ConnectionChecker connectionChecker;
    /**
     * Checked once in onCreate and not updated later.
     */
    Boolean connected = false;

    public static boolean photoSelected = false;

    // show Banner Ad function......

    private void showBannerAd() {
        // Any exception during view lookup or ad setup is caught and ignored, so the screen still
        // opens without the ad.
        try {
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_lay_view);
            bannerLayout.setVisibility(View.VISIBLE);

            TextView textView = (TextView) findViewById(R.id.textview_main_view);
            textView.setVisibility(View.VISIBLE);
            RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace_view);
            ViewGroup.LayoutParams layoutParams = bannerSpace.getLayoutParams();
            // Shrinks the space reserved for the banner to 5 dp.
            layoutParams.height = dpToPx(5);

            AdView adView = new AdView(ViewFilesActivity.this);
            adView.setAdSize(AdSize.BANNER);
            // banner ad unit id
            String bannerId = getResources().
                    getString(R.string.Banner_Id);
            adView.setAdUnitId(bannerId);
            FrameLayout layout = (FrameLayout) findViewById(R.id.banner_view);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Scales by the horizontal physical dpi over 160. For example, an xdpi of 320 with dp 5 gives
     * round(5 * 2) = 10 px.
     */
    public int dpToPx(int dp) {
        Resources r = appContext.getResources();
        return Math.round(dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_files);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        // The width in pixels is later passed to the adapter to size the cells.
        screenWidth = dm.widthPixels;

        photoGrid = (GridView) findViewById(R.id.gridView11);
        emptyText = (TextView) findViewById(R.id.emptytext);

        appContext = getApplicationContext();
        connectionChecker = new ConnectionChecker(getApplicationContext());
        connected = connectionChecker.isConnectingToInternet();

        sdkVersion = Build.VERSION.SDK_INT;
        titleLayout = (RelativeLayout) findViewById(R.id.title);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // ---- Setup Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar();

        toolbar.setTitle("View Files");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // set display Home As Up Enabled
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The back arrow in the toolbar just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        imageLoader = ImageLoader.getInstance();

        // The launcher icon appears while loading, for an empty URI and on failure. Bitmaps are
        // cached in memory and on disk. These become the defaults used by the adapter.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_launcher)
        .showImageOnFail(R.drawable.ic_launcher)
        .showImageOnLoading(R.drawable.ic_launcher)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();

        ImageLoaderConfiguration imageLoaderConfig =
                new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCacheSize(50 * 1024 * 1024) // 50 MB
                .discCacheSize(50 * 1024 * 1024) // 50 MB
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(imageLoaderConfig);

        photoPaths.clear();
        photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Flash Light Camera");
        // If the folder does not exist, both lists stay empty and the empty message is shown.
        if (photoDir.isDirectory()) {
            String[] listOfFiles = photoDir.list();
            for (int i = 0; i < listOfFiles.length; i++) {
                // The match is case sensitive, so a file ending in ".JPG" is skipped.
                if (listOfFiles[i].endsWith(".jpg"))
                    photoPaths.add(photoDir.toString() + "/"
                            + listOfFiles[i]);
            }
        }
        // Add the items to the list and show in it the Grid View
        photoItems.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.filepath = photoPaths.get(i);
            photoItems.add(photoItem);
        }
        // The grid and the empty message are toggled so that only one of them is visible.
        if (photoItems.size() >= 1) {
            photoGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            photoGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Photos saved with Flash Light Camera");
        }
        // The adapter shares photoItems by reference, which is why onResume can refresh it with
        // notifyDataSetChanged.
        adapter = new PhotoGridAdapter(this, photoItems, imageLoader, screenWidth, screenHeight);
        photoGrid.setAdapter(adapter);
        /** When an item in the grid is clicked */
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View v, int position,
                    long id) {
                /* Open the selected photo in the share screen */
                selectedFile = new File(photoPaths.get(position));
                 Intent shareIntent = new Intent(ViewFilesActivity.this, ShareScreenActivity.class);
                 shareIntent.putExtra("final_image_path", photoPaths.get(position));
                 // The share screen is always opened with index 0.
                 shareIntent.putExtra("index", 0);
                 startActivity(shareIntent);

            }
        });
        /* Show the Ads when connected to the internet */
        if (connected) {
            showBannerAd(); // Show the Banner Ad
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {

        super.onResume();
        // Read the file paths
        photoPaths.clear();

        photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Flash Light Camera");
        if (photoDir.isDirectory()) {
            String[] listOfFiles = photoDir.list();
            for (int i = 0; i < listOfFiles.length; i++) {
                if (listOfFiles[i].endsWith(".jpg"))
                    photoPaths.add(photoDir.toString() + "/"
                            + listOfFiles[i]);
            }
        }
        // Add the items to the list and show in it the Grid View
        photoItems.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.filepath = photoPaths.get(i);
            photoItems.add(photoItem);
        }
        // Tells the grid to redraw from the refilled list.
        adapter.notifyDataSetChanged();
        if (photoItems.size() >= 1) {
            photoGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            photoGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Photos saved with Flash Light Camera");
        }
    }
}
