/*
 * Holds one app entry's label, image URL, app URL and name. The label has no setter, so it stays
 * null.
 */
package com.midevex.flashlightcamera.imagecache;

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

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAppName() {
		return appName;
	}
	
}
