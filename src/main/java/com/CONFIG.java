/*
 * Process-wide mutable static settings: a network flag, and device info whose UUID starts empty
 * and whose API level defaults to the running SDK until init replaces both.
 */
package com;

import android.os.Build;

/**
 * App-wide settings found at start.
 */
public class CONFIG {
    public static boolean NETWORK_AVAILABLE = true;

    public static class MOBILE_INFO {
        public static String UUID = "";
        public static int API_VERSION = Build.VERSION.SDK_INT;

        public static void init(String uuid, int apiVersion) {
            UUID = uuid;
            API_VERSION = apiVersion;
        }
    }
}
