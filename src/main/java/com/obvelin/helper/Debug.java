package com.obvelin.helper;

import android.app.Activity;

/**
 * Logging and toast helpers; all output is disabled in this build.
 */
public class Debug {

    /**
     * Every method here is empty, but arguments are still evaluated, so string concatenation at
     * call sites still runs.
     */
    public static void showToast(Activity activity, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

}
