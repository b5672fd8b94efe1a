// Stand-in for Play services' FusedLocationProviderClient (play-services-location): only the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The fused location provider without a GoogleApiClient; its answers come as served Play services Tasks. */
public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** A task with the phone's best last known location, or null when it has none. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastLocation(context));
    }
}
