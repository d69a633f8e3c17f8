/*
 * Application class exposing the build's channel tag, sent as ch in the splash control request.
 */
package com.mivelio.balance;

import android.app.Application;

public class MyApplication extends Application {
    public static final String ch = BuildConfig.CH;
}
