/*
 * Binds the views of the fragment_therm_fav_setting layout to typed fields so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind resolves five ImageButtons by id and fails with a NullPointerException that names
 * the first id it cannot find. The root LinearLayout is stored twice, as rootView and as editName,
 * so both refer to one object.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class FragmentThermFavSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout editName;

  @NonNull
  public final ImageButton thermoFavEco;

  @NonNull
  public final ImageButton thermoFavFav;

  @NonNull
  public final ImageButton thermoFavHotdog;

  @NonNull
  public final ImageButton thermoFavIcecream;

  @NonNull
  public final ImageButton thermoFavNfc;

  private FragmentThermFavSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editName, @NonNull ImageButton thermoFavEco,
      @NonNull ImageButton thermoFavFav, @NonNull ImageButton thermoFavHotdog,
      @NonNull ImageButton thermoFavIcecream, @NonNull ImageButton thermoFavNfc) {
    this.rootView = rootView;
    this.editName = editName;
    this.thermoFavEco = thermoFavEco;
    this.thermoFavFav = thermoFavFav;
    this.thermoFavHotdog = thermoFavHotdog;
    this.thermoFavIcecream = thermoFavIcecream;
    this.thermoFavNfc = thermoFavNfc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThermFavSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThermFavSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps the root
    // detached; attaching is done by hand just after. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_therm_fav_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThermFavSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // findChildViewById only searches beneath the root, so the root itself is taken by cast. A
      // root that is not a LinearLayout throws ClassCastException here, before any id is checked.
      LinearLayout editName = (LinearLayout) rootView;

      id = R.id.thermo_fav_eco;
      ImageButton thermoFavEco = ViewBindings.findChildViewById(rootView, id);
      if (thermoFavEco == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss. If thermo_fav_eco is found but
      // thermo_fav_fav is not, id still holds thermo_fav_fav when the block exits, so the message
      // names that one.
      id = R.id.thermo_fav_fav;
      ImageButton thermoFavFav = ViewBindings.findChildViewById(rootView, id);
      if (thermoFavFav == null) {
        break missingId;
      }

      id = R.id.thermo_fav_hotdog;
      ImageButton thermoFavHotdog = ViewBindings.findChildViewById(rootView, id);
      if (thermoFavHotdog == null) {
        break missingId;
      }

      id = R.id.thermo_fav_icecream;
      ImageButton thermoFavIcecream = ViewBindings.findChildViewById(rootView, id);
      if (thermoFavIcecream == null) {
        break missingId;
      }

      id = R.id.thermo_fav_nfc;
      ImageButton thermoFavNfc = ViewBindings.findChildViewById(rootView, id);
      if (thermoFavNfc == null) {
        break missingId;
      }

      return new FragmentThermFavSettingBinding((LinearLayout) rootView, editName, thermoFavEco,
          thermoFavFav, thermoFavHotdog, thermoFavIcecream, thermoFavNfc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
