/*
 * Static helpers only: a read of the device's ANDROID_ID and a nested Log whose methods each make
 * exactly one android.util.Log call, with nothing buffered or sent anywhere else.
 */
package com.bugfender.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * The app's logging wrapper. Every line goes to the Android log; the int level of the three-argument
 * forms is an android.util.Log priority (2 = VERBOSE, 3 = DEBUG, 4 = INFO ...) that replaces the
 * priority the method name implies.
 */
public final class MyBugfender {

    private MyBugfender() {}

    /**
     * The annotation silences the lint warning on reading ANDROID_ID; the value is read through
     * the caller's content resolver.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static final class Log {

        private Log() {}

        /**
         * Each message passes through String.valueOf, so a null message is logged as the text
         * "null".
         */
        public static void d(String tag, String msg) {
            android.util.Log.d(tag, String.valueOf(msg));
        }

        /**
         * The method name is ignored here: println logs at the level given, so d(tag, msg, 6)
         * writes an ERROR line.
         */
        public static void d(String tag, String msg, int level) {
            android.util.Log.println(level, tag, String.valueOf(msg));
        }

        public static void i(String tag, String msg) {
            android.util.Log.i(tag, String.valueOf(msg));
        }

        public static void i(String tag, String msg, int level) {
            android.util.Log.println(level, tag, String.valueOf(msg));
        }

        public static void w(String tag, String msg) {
            android.util.Log.w(tag, String.valueOf(msg));
        }

        public static void w(String tag, String msg, int level) {
            android.util.Log.println(level, tag, String.valueOf(msg));
        }

        public static void e(String tag, String msg) {
            android.util.Log.e(tag, String.valueOf(msg));
        }

        public static void e(String tag, String msg, int level) {
            android.util.Log.println(level, tag, String.valueOf(msg));
        }

        /**
         * With only a throwable, its toString becomes the message and its stack trace follows it.
         */
        public static void e(String tag, Throwable throwable) {
            android.util.Log.e(tag, String.valueOf(throwable), throwable);
        }

        public static void e(String tag, String msg, Throwable throwable) {
            android.util.Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
