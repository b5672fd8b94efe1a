// Stand-in for Play services' FusedLocationProviderApi (play-services-location): only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/** The fused location provider reached through a GoogleApiClient connected with LocationServices.API. */
public interface FusedLocationProviderApi {
    /** The best last known location of the phone, or null when it has none. */
    Location getLastLocation(GoogleApiClient client);
}
