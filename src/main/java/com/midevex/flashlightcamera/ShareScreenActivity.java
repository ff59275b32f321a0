/*
 * Shows one saved photo, whose path arrives as an intent extra, and hands it to other apps through
 * the system share chooser. The path is read once in onCreate into imageFile, which both the image
 * view and the later share click use.
 */
package com.midevex.flashlightcamera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo tapped in the grid, given as "final_image_path", and shares it.
 */
public class ShareScreenActivity extends AppCompatActivity {

    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_screen);

        // The extra must be present. getStringExtra returns null for a missing key, and the File
        // constructor throws on a null path.
        imageFile = new File(getIntent().getStringExtra("final_image_path"));
        ImageView shareImage = (ImageView) findViewById(R.id.shareimage);
        shareImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));

        findViewById(R.id.sharebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The stream is a file Uri built from the same imageFile that is decoded on
                // screen. The chooser then lets the user pick the app that receives it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }
}
