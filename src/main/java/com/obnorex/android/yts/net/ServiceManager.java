/*
 * Checks connectivity through the system ConnectivityManager, using the Context given at
 * construction.
 */
package com.obnorex.android.yts.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network.
 */
public class ServiceManager {

	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null and counts as unavailable, and a network that
		// exists but is not yet connected also gives false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
