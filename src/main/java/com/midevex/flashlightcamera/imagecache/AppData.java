/*
 * Static lists of AppInfo entries and image paths, plus two bitmaps, shared across the process;
 * they start empty or null.
 */
package com.midevex.flashlightcamera.imagecache;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppData {

	public static ArrayList<AppInfo> imageInfos = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> selectedInfos = new ArrayList<AppInfo>();
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	public static Bitmap placeholderBitmap, errorBitmap;
	
}
