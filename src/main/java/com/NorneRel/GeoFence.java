/*
 * A serializable value object for one geofence that belongs to a device. It holds a name, open and
 * close settings with their upon-entry strings and mile values, a location string, coordinates and
 * its own ID. Because it is Serializable, GeoFenceActivity can pass whole instances in the
 * "GeoFence" intent extra to the creation screen.
 */
package com.NorneRel;

import java.io.Serializable;

public class GeoFence implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public int getDeviceID() {
        return deviceID;
    }

    private int deviceID;
    /**
     * An int setting paired with GeofenceOpenUponEntry and geofenceOpenMile. The close group below
     * follows the same pattern.
     */
    private int isGeofenceOpen;

    /**
     * Capitalised field names, which the constructor and setters assign without "this.".
     */
    private String GeofenceOpenUponEntry;
    private int geofenceOpenMile;
    private int isGeofenceClose;
    private String GeofenceCloseUponEntry;
    private int geofenceCloseMile;
    private String location;
    /**
     * Not set by the constructor, so both coordinates stay 0.0 until setLatitude or setLongitude
     * is called.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts at -1, and the constructor leaves it there. Only setGeoFenceID changes it.
     */
    private int geoFenceID = -1;

    public int getIsGeofenceOpen() {
        return isGeofenceOpen;
    }

    public String getGeofenceOpenUponEntry() {
        return GeofenceOpenUponEntry;
    }

    public int getGeofenceOpenMile() {
        return geofenceOpenMile;
    }

    public int getIsGeofenceClose() {
        return isGeofenceClose;
    }

    public String getGeofenceCloseUponEntry() {
        return GeofenceCloseUponEntry;
    }

    public int getGeofenceCloseMile() {
        return geofenceCloseMile;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getGeoFenceID() {
        return geoFenceID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setIsGeofenceOpen(int isGeofenceOpen) {
        this.isGeofenceOpen = isGeofenceOpen;
    }

    public void setGeofenceOpenUponEntry(String geofenceOpenUponEntry) {
        GeofenceOpenUponEntry = geofenceOpenUponEntry;
    }

    public void setGeofenceOpenMile(int geofenceOpenMile) {
        this.geofenceOpenMile = geofenceOpenMile;
    }

    public void setIsGeofenceClose(int isGeofenceClose) {
        this.isGeofenceClose = isGeofenceClose;
    }

    public void setGeofenceCloseUponEntry(String geofenceCloseUponEntry) {
        GeofenceCloseUponEntry = geofenceCloseUponEntry;
    }

    public void setGeofenceCloseMile(int geofenceCloseMile) {
        this.geofenceCloseMile = geofenceCloseMile;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGeoFenceID(int geoFenceID) {
        this.geoFenceID = geoFenceID;
    }

    /**
     * The device ID comes first, ahead of the name. Coordinates and the geofence ID are not
     * parameters.
     */
    public GeoFence(int deviceID, String name, int isGeofenceOpen, String geofenceOpenUponEntry, int geofenceOpenMile, int isGeofenceClose, String geofenceCloseUponEntry, int geofenceCloseMile, String location) {
        this.name = name;
        this.deviceID = deviceID;
        this.isGeofenceOpen = isGeofenceOpen;
        GeofenceOpenUponEntry = geofenceOpenUponEntry;
        this.geofenceOpenMile = geofenceOpenMile;
        this.isGeofenceClose = isGeofenceClose;
        GeofenceCloseUponEntry = geofenceCloseUponEntry;
        this.geofenceCloseMile = geofenceCloseMile;
        this.location = location;
    }
}
