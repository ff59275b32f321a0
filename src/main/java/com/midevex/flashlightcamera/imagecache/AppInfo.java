package com.midevex.flashlightcamera.imagecache;

/**
 * Record of one app entry: label, name, image URL and app URL.
 */
public class AppInfo {
	

	private String label;
	private String imgUrl;
	private String appUrl;
	private String appName;

	public String getImgUrl() {
		return imgUrl;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public String getLabel() {
		return label;
	}

	public void setAppName(String txt) {
		appName = txt;
	}

	public void setAppUrl(String txt) {
		appUrl = txt;
	}

	public void setImgUrl(String txt) {
		imgUrl = txt;
	}

	public String getAppName() {
		return appName;
	}
	
}
