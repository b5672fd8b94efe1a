// Stand-in for Google Maps' GoogleMap (play-services-maps), the map renderer: only the members this app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A map that keeps its camera, its my-location layer and its listener. Its view shows where the
 * camera is (in place of tiles) and, while the my-location layer is on, the "My Location" button:
 * a click asks the listener first and, when the listener leaves it to the map (returns false),
 * moves the camera to the phone's last location. Camera moves end at once.
 */
public final class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    final LinearLayout view;
    private final TextView camera;
    private final Button myLocation;
    private CameraPosition position = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnMyLocationButtonClickListener myLocationListener;

    GoogleMap(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        camera = new TextView(context);
        camera.setText(position.toString());
        myLocation = new Button(context);
        myLocation.setText("My Location");
        myLocation.setVisibility(View.GONE);
        myLocation.setOnClickListener(v -> {
            if (myLocationListener != null && myLocationListener.onMyLocationButtonClick()) return;
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(here -> {
                if (here != null) animateCamera(CameraUpdateFactory.newLatLng(new LatLng(here.getLatitude(), here.getLongitude())));
            });
        });
        view.addView(camera);
        view.addView(myLocation);
    }

    public void moveCamera(CameraUpdate update) {
        position = update.apply(position);
        camera.setText(position.toString());
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocation.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }
}
