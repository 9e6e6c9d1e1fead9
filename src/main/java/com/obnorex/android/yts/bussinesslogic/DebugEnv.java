/*
 * Exposes the build's compile-time debug flag to the business-logic code.
 */
package com.obnorex.android.yts.bussinesslogic;

import com.obnorex.android.yts.BuildConfig;

public class DebugEnv {

	private  static final boolean DEBUG_MODE = BuildConfig.DEBUG;

	public static boolean isDebug() {
		return DEBUG_MODE;
	}

}
