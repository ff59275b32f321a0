/*
 * Reports whether the device is online by asking the system connectivity service for its active
 * network and checking that it is connected; the context is kept only for that lookup.
 */
package com.midevex.flashlightcamera.imagecache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection, from the connectivity service's active network.
 */
public class ConnectionChecker {

	private Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// When there is no active network the service gives null, which counts as offline instead
		// of throwing.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
