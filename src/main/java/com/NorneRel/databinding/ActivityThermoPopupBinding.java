/*
 * Binds the activity_thermo_popup layout, whose RelativeLayout root is exposed twice, as getRoot()
 * and as activityThermoPopup, alongside a GridLayout and four ImageButtons. inflate creates the
 * tree and hands it to bind. bind resolves the five children by ID in order and constructs the
 * binding only when all of them exist; otherwise it throws with the missing view's resource name.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityThermoPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityThermoPopup;

  @NonNull
  public final GridLayout favoritesGrid;

  @NonNull
  public final ImageButton thermoOnBlue;

  @NonNull
  public final ImageButton thermoOnGreen;

  @NonNull
  public final ImageButton thermoOnOrange;

  @NonNull
  public final ImageButton thermoOnRed;

  private ActivityThermoPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityThermoPopup, @NonNull GridLayout favoritesGrid,
      @NonNull ImageButton thermoOnBlue, @NonNull ImageButton thermoOnGreen,
      @NonNull ImageButton thermoOnOrange, @NonNull ImageButton thermoOnRed) {
    this.rootView = rootView;
    this.activityThermoPopup = activityThermoPopup;
    this.favoritesGrid = favoritesGrid;
    this.thermoOnBlue = thermoOnBlue;
    this.thermoOnGreen = thermoOnGreen;
    this.thermoOnOrange = thermoOnOrange;
    this.thermoOnRed = thermoOnRed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThermoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: with no parent given, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThermoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only provides layout params. The addView below throws
    // NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_thermo_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThermoPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes activityThermoPopup rather than a looked-up child. This cast
      // therefore runs first, and a root of another type throws ClassCastException before any ID
      // is checked.
      RelativeLayout activityThermoPopup = (RelativeLayout) rootView;

      // id is set before each lookup so the break leaves it on the missing view. With
      // thermoOnGreen absent, the message names thermoOnGreen and the orange and red buttons are
      // not searched.
      id = R.id.favorites_grid;
      GridLayout favoritesGrid = ViewBindings.findChildViewById(rootView, id);
      if (favoritesGrid == null) {
        break missingId;
      }

      id = R.id.thermoOnBlue;
      ImageButton thermoOnBlue = ViewBindings.findChildViewById(rootView, id);
      if (thermoOnBlue == null) {
        break missingId;
      }

      id = R.id.thermoOnGreen;
      ImageButton thermoOnGreen = ViewBindings.findChildViewById(rootView, id);
      if (thermoOnGreen == null) {
        break missingId;
      }

      id = R.id.thermoOnOrange;
      ImageButton thermoOnOrange = ViewBindings.findChildViewById(rootView, id);
      if (thermoOnOrange == null) {
        break missingId;
      }

      id = R.id.thermoOnRed;
      ImageButton thermoOnRed = ViewBindings.findChildViewById(rootView, id);
      if (thermoOnRed == null) {
        break missingId;
      }

      return new ActivityThermoPopupBinding((RelativeLayout) rootView, activityThermoPopup,
          favoritesGrid, thermoOnBlue, thermoOnGreen, thermoOnOrange, thermoOnRed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
