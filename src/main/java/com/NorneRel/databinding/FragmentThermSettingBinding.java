/*
 * Binds the views of the fragment_therm_setting layout, whose root is an androidx GridLayout, to
 * typed fields. The inflate overloads create the tree and pass its root to bind. bind looks up two
 * RadioButtons, one CustomNumberPicker2Thermo and four TextViews by id in a fixed order. The first
 * id not found ends the lookup and goes into a NullPointerException message; only when every child
 * is present is the root cast and the binding built.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomNumberPicker2Thermo;

public final class FragmentThermSettingBinding implements ViewBinding {
  /**
   * The root's type is the androidx GridLayout, not android.widget.GridLayout, so the layout file
   * must use the androidx widget or the cast in bind fails.
   */
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final RadioButton thermoSettingDegreeCel;

  @NonNull
  public final RadioButton thermoSettingDegreeFah;

  @NonNull
  public final CustomNumberPicker2Thermo thermoSettingFavouriteDegreePicker;

  @NonNull
  public final TextView thermoSettingTvEcocoolTemp;

  @NonNull
  public final TextView thermoSettingTvEcoheatTemp;

  @NonNull
  public final TextView thermoSettingTvHotdogTemp;

  @NonNull
  public final TextView thermoSettingTvIcecreamTemp;

  private FragmentThermSettingBinding(@NonNull GridLayout rootView,
      @NonNull RadioButton thermoSettingDegreeCel, @NonNull RadioButton thermoSettingDegreeFah,
      @NonNull CustomNumberPicker2Thermo thermoSettingFavouriteDegreePicker,
      @NonNull TextView thermoSettingTvEcocoolTemp, @NonNull TextView thermoSettingTvEcoheatTemp,
      @NonNull TextView thermoSettingTvHotdogTemp, @NonNull TextView thermoSettingTvIcecreamTemp) {
    this.rootView = rootView;
    this.thermoSettingDegreeCel = thermoSettingDegreeCel;
    this.thermoSettingDegreeFah = thermoSettingDegreeFah;
    this.thermoSettingFavouriteDegreePicker = thermoSettingFavouriteDegreePicker;
    this.thermoSettingTvEcocoolTemp = thermoSettingTvEcocoolTemp;
    this.thermoSettingTvEcoheatTemp = thermoSettingTvEcoheatTemp;
    this.thermoSettingTvHotdogTemp = thermoSettingTvHotdogTemp;
    this.thermoSettingTvIcecreamTemp = thermoSettingTvIcecreamTemp;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThermSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThermSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is deferred; attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_therm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThermSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root fails on
      // this first id rather than on a cast.
      id = R.id.thermo_setting_degree_cel;
      RadioButton thermoSettingDegreeCel = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingDegreeCel == null) {
        break missingId;
      }

      id = R.id.thermo_setting_degree_fah;
      RadioButton thermoSettingDegreeFah = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingDegreeFah == null) {
        break missingId;
      }

      id = R.id.thermo_setting_favourite_degree_picker;
      // The generic lookup casts at assignment, so a view that has this id but another class
      // throws ClassCastException here instead of reaching the missing-id exception.
      CustomNumberPicker2Thermo thermoSettingFavouriteDegreePicker = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingFavouriteDegreePicker == null) {
        break missingId;
      }

      id = R.id.thermo_setting_tv_ecocool_temp;
      TextView thermoSettingTvEcocoolTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingTvEcocoolTemp == null) {
        break missingId;
      }

      id = R.id.thermo_setting_tv_ecoheat_temp;
      TextView thermoSettingTvEcoheatTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingTvEcoheatTemp == null) {
        break missingId;
      }

      id = R.id.thermo_setting_tv_hotdog_temp;
      TextView thermoSettingTvHotdogTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingTvHotdogTemp == null) {
        break missingId;
      }

      id = R.id.thermo_setting_tv_icecream_temp;
      TextView thermoSettingTvIcecreamTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermoSettingTvIcecreamTemp == null) {
        break missingId;
      }

      // The root cast comes only after all seven children are found, so a missing child is
      // reported before a wrong root type could surface.
      return new FragmentThermSettingBinding((GridLayout) rootView, thermoSettingDegreeCel,
          thermoSettingDegreeFah, thermoSettingFavouriteDegreePicker, thermoSettingTvEcocoolTemp,
          thermoSettingTvEcoheatTemp, thermoSettingTvHotdogTemp, thermoSettingTvIcecreamTemp);
    }
    // id holds the value of the lookup that broke out; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
