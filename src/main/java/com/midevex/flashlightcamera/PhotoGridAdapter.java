/*
 * Shows each photo file as a square thumbnail in a grid. The activity passes in a list of
 * PhotoItem objects, a shared Universal Image Loader instance and the screen size. For each cell,
 * getView sets the image to half the screen width on both sides and asks the loader to decode that
 * photo's file into the cell's ImageView.
 */
package com.midevex.flashlightcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    Context context;
    ArrayList<PhotoItem> photoItems;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    int screenHeight, screenWidth;
   
    public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photoItems,  ImageLoader imageLoader, int screenWidth, int screenHeight) {
        this.photoItems = photoItems;
        this.context = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return photoItems.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        PhotoItem photoItem = photoItems.get(position);
        // Each call inflates a new cell from R.layout.gridview rather than reusing the passed
        // view.
        convertView = inflater.inflate(R.layout.gridview, null);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.imageView1);
        
        // Both sides use screenWidth, so the cell stays square; on a 1080 px wide screen each side
        // is 540 px.
        image.getLayoutParams().width = screenWidth/2;
        image.getLayoutParams().height = screenWidth/2;
        
        imageLoader.displayImage("file:///"+photoItem.getFilepath(), image, null, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}}, new ImageLoadingProgressListener(){

				@Override
				public void onProgressUpdate(String imageUri, View view, int current,
						int total) {
					
				}
				
			});

        return convertView;
    }
    
}
