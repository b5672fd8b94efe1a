/*
 * Holds typed references to the views of the activity_geofence layout: a grid list, a header grid
 * with its title, and an update button, all under a RelativeLayout root. Both inflate methods end
 * in bind, which looks up each child by ID and builds the instance through the private
 * constructor. The fields are final and set once, so a binding always refers to the one view tree
 * it was built from.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityGeofenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView geofenceLists;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final AutoResizeTextView headerTitle;

  @NonNull
  public final ImageButton updateGeoFence;

  private ActivityGeofenceBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView geofenceLists, @NonNull GridLayout header,
      @NonNull AutoResizeTextView headerTitle, @NonNull ImageButton updateGeoFence) {
    this.rootView = rootView;
    this.geofenceLists = geofenceLists;
    this.header = header;
    this.headerTitle = headerTitle;
    this.updateGeoFence = updateGeoFence;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so calling with attachToParent true and a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofenceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block with id still set to the failed lookup. For example,
    // if geofenceLists is found but header is not, id holds R.id.header and the exception names
    // header.
    missingId: {
      id = R.id.geofenceLists;
      GridView geofenceLists = ViewBindings.findChildViewById(rootView, id);
      if (geofenceLists == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      AutoResizeTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.updateGeoFence;
      ImageButton updateGeoFence = ViewBindings.findChildViewById(rootView, id);
      if (updateGeoFence == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // RelativeLayout fails here with a ClassCastException rather than the missing-view
      // exception.
      return new ActivityGeofenceBinding((RelativeLayout) rootView, geofenceLists, header,
          headerTitle, updateGeoFence);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
