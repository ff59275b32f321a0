/*
 * Chooses a cache folder when constructed. It uses a named folder on external storage if storage
 * is mounted, otherwise the app's internal cache directory, and creates the folder if it is
 * missing.
 */
package com.midevex.flashlightcamera.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

	private File cacheDir;

	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),"XMLParseImgTxtTutorialCache");
		else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

}
