/*
 * Binds the views of the geofence_grid_item layout, whose root is a SwipeLayout from the daimajia
 * swipe library, to typed fields. The inflate overloads build the view tree and hand its root to
 * bind. bind resolves twenty children by id in a fixed sequence and stops at the first one
 * missing, throwing a NullPointerException that names it. Many children come in open and close
 * counterparts: a label, a layout, a text layout, a mile TextView, a device-channel TextView and a
 * map-frame container. The root is exposed both through getRoot and through the swipe field, which
 * hold the same object.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.daimajia.swipe.SwipeLayout;

public final class GeofenceGridItemBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind also stores this same object in swipe.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final TextView geofenceClose;

  @NonNull
  public final LinearLayout geofenceCloseLayout;

  @NonNull
  public final TextView geofenceCloseMile;

  @NonNull
  public final LinearLayout geofenceCloseTextLayout;

  @NonNull
  public final TextView geofenceDelete;

  @NonNull
  public final TextView geofenceDeviceChannelClose;

  @NonNull
  public final TextView geofenceDeviceChannelOpen;

  @NonNull
  public final TextView geofenceEdit;

  @NonNull
  public final LinearLayout geofenceItemWrapper;

  @NonNull
  public final TextView geofenceOpen;

  @NonNull
  public final LinearLayout geofenceOpenLayout;

  @NonNull
  public final TextView geofenceOpenMile;

  @NonNull
  public final LinearLayout geofenceOpenTextLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final FrameLayout mapFrameClose;

  @NonNull
  public final LinearLayout mapFrameCloseRelative;

  @NonNull
  public final LinearLayout mapFrameOpenRelative;

  /**
   * Not found by id: bind assigns the cast root here, since findChildViewById searches only
   * beneath the root.
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final LinearLayout template;

  /**
   * Private, so instances come only from bind, which has checked every argument for null by the
   * time it calls this.
   */
  private GeofenceGridItemBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout bottomWrapper, @NonNull TextView geofenceClose,
      @NonNull LinearLayout geofenceCloseLayout, @NonNull TextView geofenceCloseMile,
      @NonNull LinearLayout geofenceCloseTextLayout, @NonNull TextView geofenceDelete,
      @NonNull TextView geofenceDeviceChannelClose, @NonNull TextView geofenceDeviceChannelOpen,
      @NonNull TextView geofenceEdit, @NonNull LinearLayout geofenceItemWrapper,
      @NonNull TextView geofenceOpen, @NonNull LinearLayout geofenceOpenLayout,
      @NonNull TextView geofenceOpenMile, @NonNull LinearLayout geofenceOpenTextLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull FrameLayout mapFrameClose, @NonNull LinearLayout mapFrameCloseRelative,
      @NonNull LinearLayout mapFrameOpenRelative, @NonNull SwipeLayout swipe,
      @NonNull LinearLayout template) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.geofenceClose = geofenceClose;
    this.geofenceCloseLayout = geofenceCloseLayout;
    this.geofenceCloseMile = geofenceCloseMile;
    this.geofenceCloseTextLayout = geofenceCloseTextLayout;
    this.geofenceDelete = geofenceDelete;
    this.geofenceDeviceChannelClose = geofenceDeviceChannelClose;
    this.geofenceDeviceChannelOpen = geofenceDeviceChannelOpen;
    this.geofenceEdit = geofenceEdit;
    this.geofenceItemWrapper = geofenceItemWrapper;
    this.geofenceOpen = geofenceOpen;
    this.geofenceOpenLayout = geofenceOpenLayout;
    this.geofenceOpenMile = geofenceOpenMile;
    this.geofenceOpenTextLayout = geofenceOpenTextLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.mapFrameClose = mapFrameClose;
    this.mapFrameCloseRelative = mapFrameCloseRelative;
    this.mapFrameOpenRelative = mapFrameOpenRelative;
    this.swipe = swipe;
    this.template = template;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeofenceGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeofenceGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. When attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.geofence_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeofenceGridItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Each lookup sets id before searching, so whichever check breaks out leaves that id for the
      // message. With bottom_wrapper present but geofenceClose absent, the exception names
      // geofenceClose.
      id = R.id.bottom_wrapper;
      // findChildViewById yields null when the root is not a ViewGroup, so a root of the wrong
      // kind fails at this first lookup with bottom_wrapper named in the message.
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.geofenceClose;
      TextView geofenceClose = ViewBindings.findChildViewById(rootView, id);
      if (geofenceClose == null) {
        break missingId;
      }

      id = R.id.geofenceCloseLayout;
      LinearLayout geofenceCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCloseLayout == null) {
        break missingId;
      }

      id = R.id.geofenceCloseMile;
      TextView geofenceCloseMile = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCloseMile == null) {
        break missingId;
      }

      id = R.id.geofenceCloseTextLayout;
      LinearLayout geofenceCloseTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCloseTextLayout == null) {
        break missingId;
      }

      id = R.id.geofenceDelete;
      TextView geofenceDelete = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDelete == null) {
        break missingId;
      }

      id = R.id.geofenceDeviceChannelClose;
      TextView geofenceDeviceChannelClose = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDeviceChannelClose == null) {
        break missingId;
      }

      id = R.id.geofenceDeviceChannelOpen;
      TextView geofenceDeviceChannelOpen = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDeviceChannelOpen == null) {
        break missingId;
      }

      id = R.id.geofenceEdit;
      TextView geofenceEdit = ViewBindings.findChildViewById(rootView, id);
      if (geofenceEdit == null) {
        break missingId;
      }

      id = R.id.geofence_item_wrapper;
      LinearLayout geofenceItemWrapper = ViewBindings.findChildViewById(rootView, id);
      if (geofenceItemWrapper == null) {
        break missingId;
      }

      id = R.id.geofenceOpen;
      TextView geofenceOpen = ViewBindings.findChildViewById(rootView, id);
      if (geofenceOpen == null) {
        break missingId;
      }

      id = R.id.geofenceOpenLayout;
      LinearLayout geofenceOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceOpenLayout == null) {
        break missingId;
      }

      id = R.id.geofenceOpenMile;
      TextView geofenceOpenMile = ViewBindings.findChildViewById(rootView, id);
      if (geofenceOpenMile == null) {
        break missingId;
      }

      id = R.id.geofenceOpenTextLayout;
      LinearLayout geofenceOpenTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceOpenTextLayout == null) {
        break missingId;
      }

      id = R.id.imageView1;
      // The generic lookup casts on assignment, so a view with this id but of another class throws
      // ClassCastException instead of the missing-view exception.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.mapFrameClose;
      FrameLayout mapFrameClose = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameClose == null) {
        break missingId;
      }

      id = R.id.mapFrameCloseRelative;
      LinearLayout mapFrameCloseRelative = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameCloseRelative == null) {
        break missingId;
      }

      id = R.id.mapFrameOpenRelative;
      LinearLayout mapFrameOpenRelative = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameOpenRelative == null) {
        break missingId;
      }

      // The root cast sits between lookups. If any earlier child is missing, the block exits
      // before this line and the NullPointerException is thrown. Only with all nineteen earlier
      // children present can a non-SwipeLayout root throw ClassCastException here.
      SwipeLayout swipe = (SwipeLayout) rootView;

      // template is the last required child; a miss here still reports through the same exception,
      // even though the root cast has already succeeded.
      id = R.id.template;
      LinearLayout template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      // The root is cast again here, so swipe and rootView end up as the same SwipeLayout
      // instance.
      return new GeofenceGridItemBinding((SwipeLayout) rootView, bottomWrapper, geofenceClose,
          geofenceCloseLayout, geofenceCloseMile, geofenceCloseTextLayout, geofenceDelete,
          geofenceDeviceChannelClose, geofenceDeviceChannelOpen, geofenceEdit, geofenceItemWrapper,
          geofenceOpen, geofenceOpenLayout, geofenceOpenMile, geofenceOpenTextLayout, imageView1,
          imageView2, mapFrameClose, mapFrameCloseRelative, mapFrameOpenRelative, swipe, template);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the id
    // resource by name, not just by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
