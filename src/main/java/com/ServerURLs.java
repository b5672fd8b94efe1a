package com;

/**
 * Where the app reaches its servers. SERVER_BASE (system property "server.base") is empty for the
 * hosts the code names; set to a base such as http://127.0.0.1:8080 it sends every request there,
 * the named host becoming the first path segment.
 */
public class ServerURLs {
    public static String SERVER_BASE = System.getProperty("server.base", "");

    public static String resolve(String url) {
        if (SERVER_BASE == null || SERVER_BASE.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : SERVER_BASE + "/" + url.substring(scheme + 3);
    }

    public static class DeviceState {
        public static String getDeviceStateURL(String deviceName) {
            return "https://cloud.home-control.example/deviceState/" + deviceName;
        }
    }
}
