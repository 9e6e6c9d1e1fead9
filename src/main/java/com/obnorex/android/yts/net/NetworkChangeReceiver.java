/*
 * On each broadcast it receives, asks ServiceManager whether a network is available and, if so,
 * starts MyPushNotificationService; otherwise it does nothing.
 */
package com.obnorex.android.yts.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnorex.android.yts.bussinesslogic.MyPushNotificationService;

public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if(checkInternet(context)){
			Intent myPushNotificationServiceIntent = new Intent(context,
					MyPushNotificationService.class);
				context.startService(myPushNotificationServiceIntent);
		}
	}
	
	boolean checkInternet(Context context) {
		ServiceManager serviceManager = new ServiceManager(context);
		return serviceManager.isNetworkAvailable();
	}
}
