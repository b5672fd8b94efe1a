// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): only the members this app calls.
package com.google.android.gms.maps;

/** Called on the main thread once the map of a MapFragment.getMapAsync is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
