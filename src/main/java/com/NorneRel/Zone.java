package com.NorneRel;

import java.io.Serializable;

/**
 * A zone (a room or a house) that groups the user's devices; a row of the zones table.
 */
public class Zone implements Serializable {
    private int zoneID;
    private String name;
    private String location;
    private double latitude;
    private double longitude;

    public Zone(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public int getZoneID() { return zoneID; }

    public void setZoneID(int zoneID) { this.zoneID = zoneID; }

    public String getName() { return name; }

    public String getLocation() { return location; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public String toString() {
        return name;
    }
}
