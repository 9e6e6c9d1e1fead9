package com.obnorex.android.yts;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
