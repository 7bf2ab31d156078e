// Stands in for Huawei AGConnect's com.huawei.agconnect.common.api.Logger (not served by the
// registries here): writes to the Android log.
package com.huawei.agconnect.common.api;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
