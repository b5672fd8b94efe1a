/*
 * Gives typed access to the views of the activity_geofence_creation layout. These include open and
 * close settings (check boxes, distance fields, entry or exit radio groups), a device channel
 * field, a map frame, and save and cancel buttons. Both inflate methods funnel into bind, which
 * resolves each view by ID in a fixed order and passes them to the private constructor. The root
 * is also exposed as activityBlind, so that field and getRoot return the same RelativeLayout. If
 * any view is absent, construction stops with a NullPointerException that names the first missing
 * ID.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityGeofenceCreationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root into this field instead of searching
   * for it, because the child lookup never returns the root itself.
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final CheckBox closeCheckBox;

  @NonNull
  public final RelativeLayout closeGeoFence;

  @NonNull
  public final EditText closeMile;

  @NonNull
  public final RelativeLayout closeRadiusRelative;

  /**
   * The two close-upon radio buttons and their group are separate lookups, and bind does not check
   * that the buttons actually sit inside closeUponRadio.
   */
  @NonNull
  public final RadioButton closeUponEntryRadio;

  @NonNull
  public final RadioButton closeUponExitRadio;

  @NonNull
  public final RadioGroup closeUponRadio;

  @NonNull
  public final RelativeLayout closeUponRelative;

  @NonNull
  public final EditText geofenceDeviceChannel;

  @NonNull
  public final RelativeLayout geofenceRelatative;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final AutoResizeTextView headerTitle;

  @NonNull
  public final FrameLayout mapFrame;

  @NonNull
  public final RelativeLayout mapFrameRelative;

  @NonNull
  public final CheckBox openCheckBox;

  @NonNull
  public final RelativeLayout openGeoFence;

  @NonNull
  public final EditText openMile;

  /**
   * openUponRadio is bound on its own. The uponEntryRadio and uponExitRadio fields are separate
   * lookups, and no link between them and this group is checked here.
   */
  @NonNull
  public final RadioGroup openUponRadio;

  @NonNull
  public final RelativeLayout openUponRelative;

  @NonNull
  public final RelativeLayout radiusRelative;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final RelativeLayout saveBtnRelative;

  @NonNull
  public final RadioButton uponEntryRadio;

  @NonNull
  public final RadioButton uponExitRadio;

  /**
   * The constructor is private, so bind, which has null-checked every looked-up view, is the only
   * way to build an instance.
   */
  private ActivityGeofenceCreationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull Button cancelBtn,
      @NonNull CheckBox closeCheckBox, @NonNull RelativeLayout closeGeoFence,
      @NonNull EditText closeMile, @NonNull RelativeLayout closeRadiusRelative,
      @NonNull RadioButton closeUponEntryRadio, @NonNull RadioButton closeUponExitRadio,
      @NonNull RadioGroup closeUponRadio, @NonNull RelativeLayout closeUponRelative,
      @NonNull EditText geofenceDeviceChannel, @NonNull RelativeLayout geofenceRelatative,
      @NonNull GridLayout header, @NonNull AutoResizeTextView headerTitle,
      @NonNull FrameLayout mapFrame, @NonNull RelativeLayout mapFrameRelative,
      @NonNull CheckBox openCheckBox, @NonNull RelativeLayout openGeoFence, @NonNull EditText openMile,
      @NonNull RadioGroup openUponRadio, @NonNull RelativeLayout openUponRelative,
      @NonNull RelativeLayout radiusRelative, @NonNull Button saveBtn,
      @NonNull RelativeLayout saveBtnRelative, @NonNull RadioButton uponEntryRadio,
      @NonNull RadioButton uponExitRadio) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.cancelBtn = cancelBtn;
    this.closeCheckBox = closeCheckBox;
    this.closeGeoFence = closeGeoFence;
    this.closeMile = closeMile;
    this.closeRadiusRelative = closeRadiusRelative;
    this.closeUponEntryRadio = closeUponEntryRadio;
    this.closeUponExitRadio = closeUponExitRadio;
    this.closeUponRadio = closeUponRadio;
    this.closeUponRelative = closeUponRelative;
    this.geofenceDeviceChannel = geofenceDeviceChannel;
    this.geofenceRelatative = geofenceRelatative;
    this.header = header;
    this.headerTitle = headerTitle;
    this.mapFrame = mapFrame;
    this.mapFrameRelative = mapFrameRelative;
    this.openCheckBox = openCheckBox;
    this.openGeoFence = openGeoFence;
    this.openMile = openMile;
    this.openUponRadio = openUponRadio;
    this.openUponRelative = openUponRelative;
    this.radiusRelative = radiusRelative;
    this.saveBtn = saveBtn;
    this.saveBtnRelative = saveBtnRelative;
    this.uponEntryRadio = uponEntryRadio;
    this.uponExitRadio = uponExitRadio;
  }

  /**
   * Returns the root, which is the same reference held in activityBlind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofenceCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching happens below instead. So
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_geofence_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofenceCreationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id holding that view's ID. The code after
    // the block turns it into a resource name for the error message.
    missingId: {
      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // never the root itself, so the root is taken directly. This cast runs before any lookup, so
      // a root that is not a RelativeLayout throws ClassCastException before any missing-view
      // check.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      // Lookups run in alphabetical order of their IDs, and only the first missing one is
      // reported. For example, with both cancelBtn and saveBtn absent, the message names
      // cancelBtn.
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeCheckBox;
      CheckBox closeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (closeCheckBox == null) {
        break missingId;
      }

      id = R.id.closeGeoFence;
      RelativeLayout closeGeoFence = ViewBindings.findChildViewById(rootView, id);
      if (closeGeoFence == null) {
        break missingId;
      }

      id = R.id.closeMile;
      EditText closeMile = ViewBindings.findChildViewById(rootView, id);
      if (closeMile == null) {
        break missingId;
      }

      id = R.id.closeRadiusRelative;
      RelativeLayout closeRadiusRelative = ViewBindings.findChildViewById(rootView, id);
      if (closeRadiusRelative == null) {
        break missingId;
      }

      id = R.id.closeUponEntryRadio;
      RadioButton closeUponEntryRadio = ViewBindings.findChildViewById(rootView, id);
      if (closeUponEntryRadio == null) {
        break missingId;
      }

      id = R.id.closeUponExitRadio;
      RadioButton closeUponExitRadio = ViewBindings.findChildViewById(rootView, id);
      if (closeUponExitRadio == null) {
        break missingId;
      }

      // The group is looked up after its two buttons. This order only affects which ID is reported
      // when more than one of them is missing.
      id = R.id.closeUponRadio;
      RadioGroup closeUponRadio = ViewBindings.findChildViewById(rootView, id);
      if (closeUponRadio == null) {
        break missingId;
      }

      id = R.id.closeUponRelative;
      RelativeLayout closeUponRelative = ViewBindings.findChildViewById(rootView, id);
      if (closeUponRelative == null) {
        break missingId;
      }

      id = R.id.geofenceDeviceChannel;
      EditText geofenceDeviceChannel = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDeviceChannel == null) {
        break missingId;
      }

      id = R.id.geofenceRelatative;
      RelativeLayout geofenceRelatative = ViewBindings.findChildViewById(rootView, id);
      if (geofenceRelatative == null) {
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

      // mapFrame only has to exist as a FrameLayout. bind neither adds children to it nor checks
      // its contents.
      id = R.id.mapFrame;
      FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.mapFrameRelative;
      RelativeLayout mapFrameRelative = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameRelative == null) {
        break missingId;
      }

      id = R.id.openCheckBox;
      CheckBox openCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (openCheckBox == null) {
        break missingId;
      }

      id = R.id.openGeoFence;
      RelativeLayout openGeoFence = ViewBindings.findChildViewById(rootView, id);
      if (openGeoFence == null) {
        break missingId;
      }

      id = R.id.openMile;
      EditText openMile = ViewBindings.findChildViewById(rootView, id);
      if (openMile == null) {
        break missingId;
      }

      id = R.id.openUponRadio;
      RadioGroup openUponRadio = ViewBindings.findChildViewById(rootView, id);
      if (openUponRadio == null) {
        break missingId;
      }

      id = R.id.openUponRelative;
      RelativeLayout openUponRelative = ViewBindings.findChildViewById(rootView, id);
      if (openUponRelative == null) {
        break missingId;
      }

      id = R.id.radiusRelative;
      RelativeLayout radiusRelative = ViewBindings.findChildViewById(rootView, id);
      if (radiusRelative == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveBtnRelative;
      RelativeLayout saveBtnRelative = ViewBindings.findChildViewById(rootView, id);
      if (saveBtnRelative == null) {
        break missingId;
      }

      id = R.id.uponEntryRadio;
      RadioButton uponEntryRadio = ViewBindings.findChildViewById(rootView, id);
      if (uponEntryRadio == null) {
        break missingId;
      }

      // This is the last of the 25 searched views, so reaching the return below means every one
      // was found.
      id = R.id.uponExitRadio;
      RadioButton uponExitRadio = ViewBindings.findChildViewById(rootView, id);
      if (uponExitRadio == null) {
        break missingId;
      }

      // rootView and activityBlind receive the same reference, which is why getRoot and
      // activityBlind agree.
      return new ActivityGeofenceCreationBinding((RelativeLayout) rootView, activityBlind, cancelBtn,
          closeCheckBox, closeGeoFence, closeMile, closeRadiusRelative, closeUponEntryRadio,
          closeUponExitRadio, closeUponRadio, closeUponRelative, geofenceDeviceChannel,
          geofenceRelatative, header, headerTitle, mapFrame, mapFrameRelative, openCheckBox,
          openGeoFence, openMile, openUponRadio, openUponRelative, radiusRelative, saveBtn,
          saveBtnRelative, uponEntryRadio, uponExitRadio);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
