/*
 * Binds the activity_thermostat layout, rooted in a LinearLayout, to 29 required descendants: a
 * nested LinearLayout, a DecoView, nine ImageButtons, an ImageView, a ProgressBar, a SeekArc and
 * fifteen TextViews. inflate builds the tree and passes it to bind, which can also be used on a
 * tree made elsewhere. bind resolves every ID in a fixed order and only then calls the private
 * constructor, so a returned binding has no null field. The first ID that cannot be found aborts
 * the whole bind with a NullPointerException carrying that ID's resource name.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.hookedonplay.decoviewlib.DecoView;
import com.torvoto.ViewHelper.SeekArc;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(). The remaining
 * members are static factories or final view fields.
 */
public final class ActivityThermostatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate field from rootView, filled by an ID lookup rather than by casting the root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * DecoView comes from an outside library. bind needs the view with ID thermostat_dynamicArc to
   * be this type or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final DecoView thermostatDynamicArc;

  /**
   * First of nine ImageButtons whose IDs all begin with thermostat_ib_. Each one must be present,
   * since bind has no optional views.
   */
  @NonNull
  public final ImageButton thermostatIbCool;

  @NonNull
  public final ImageButton thermostatIbFan;

  /**
   * Field and ID keep the spelling faviourite, and resource IDs must match the layout character
   * for character.
   */
  @NonNull
  public final ImageButton thermostatIbFaviourite;

  @NonNull
  public final ImageButton thermostatIbGeofence;

  @NonNull
  public final ImageButton thermostatIbHeat;

  @NonNull
  public final ImageButton thermostatIbHeatcool;

  @NonNull
  public final ImageButton thermostatIbOff;

  @NonNull
  public final ImageButton thermostatIbSetting;

  @NonNull
  public final ImageButton thermostatIbTimer;

  @NonNull
  public final ImageView thermostatIvWeather;

  @NonNull
  public final ProgressBar thermostatPbProcessing;

  /**
   * SeekArc is a custom view type from com.torvoto.ViewHelper. The same type rule as the other
   * lookups applies to thermostat_sa_temp.
   */
  @NonNull
  public final SeekArc thermostatSaTemp;

  @NonNull
  public final TextView thermostatTitle;

  /**
   * Nine thermostat_tv_desp_ TextViews follow. Because they share a type, the only thing tying
   * each one to its field is the order of arguments in the constructor call at the end of bind.
   */
  @NonNull
  public final TextView thermostatTvDespCool;

  @NonNull
  public final TextView thermostatTvDespFan;

  @NonNull
  public final TextView thermostatTvDespFav;

  @NonNull
  public final TextView thermostatTvDespGeofence;

  @NonNull
  public final TextView thermostatTvDespHeat;

  @NonNull
  public final TextView thermostatTvDespHeatcool;

  @NonNull
  public final TextView thermostatTvDespOff;

  @NonNull
  public final TextView thermostatTvDespTempCV;

  @NonNull
  public final TextView thermostatTvDespTimer;

  @NonNull
  public final TextView thermostatTvTempCV;

  @NonNull
  public final TextView thermostatTvTempV;

  @NonNull
  public final TextView thermostatTvTempVFraction;

  @NonNull
  public final TextView thermostatTvTempVSymbol;

  @NonNull
  public final TextView thermostatTvWeatherTemp;

  /**
   * Thirty positional arguments, fifteen of them TextViews and nine ImageButtons. Swapping two of
   * the same type still compiles but binds the wrong views, so the call in bind must keep this
   * exact order.
   */
  private ActivityThermostatBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull DecoView thermostatDynamicArc,
      @NonNull ImageButton thermostatIbCool, @NonNull ImageButton thermostatIbFan,
      @NonNull ImageButton thermostatIbFaviourite, @NonNull ImageButton thermostatIbGeofence,
      @NonNull ImageButton thermostatIbHeat, @NonNull ImageButton thermostatIbHeatcool,
      @NonNull ImageButton thermostatIbOff, @NonNull ImageButton thermostatIbSetting,
      @NonNull ImageButton thermostatIbTimer, @NonNull ImageView thermostatIvWeather,
      @NonNull ProgressBar thermostatPbProcessing, @NonNull SeekArc thermostatSaTemp,
      @NonNull TextView thermostatTitle, @NonNull TextView thermostatTvDespCool,
      @NonNull TextView thermostatTvDespFan, @NonNull TextView thermostatTvDespFav,
      @NonNull TextView thermostatTvDespGeofence, @NonNull TextView thermostatTvDespHeat,
      @NonNull TextView thermostatTvDespHeatcool, @NonNull TextView thermostatTvDespOff,
      @NonNull TextView thermostatTvDespTempCV, @NonNull TextView thermostatTvDespTimer,
      @NonNull TextView thermostatTvTempCV, @NonNull TextView thermostatTvTempV,
      @NonNull TextView thermostatTvTempVFraction, @NonNull TextView thermostatTvTempVSymbol,
      @NonNull TextView thermostatTvWeatherTemp) {
    // Pure assignment with no checks. Arguments are non-null only because bind tests each lookup
    // result before calling.
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.thermostatDynamicArc = thermostatDynamicArc;
    this.thermostatIbCool = thermostatIbCool;
    this.thermostatIbFan = thermostatIbFan;
    this.thermostatIbFaviourite = thermostatIbFaviourite;
    this.thermostatIbGeofence = thermostatIbGeofence;
    this.thermostatIbHeat = thermostatIbHeat;
    this.thermostatIbHeatcool = thermostatIbHeatcool;
    this.thermostatIbOff = thermostatIbOff;
    this.thermostatIbSetting = thermostatIbSetting;
    this.thermostatIbTimer = thermostatIbTimer;
    this.thermostatIvWeather = thermostatIvWeather;
    this.thermostatPbProcessing = thermostatPbProcessing;
    this.thermostatSaTemp = thermostatSaTemp;
    this.thermostatTitle = thermostatTitle;
    this.thermostatTvDespCool = thermostatTvDespCool;
    this.thermostatTvDespFan = thermostatTvDespFan;
    this.thermostatTvDespFav = thermostatTvDespFav;
    this.thermostatTvDespGeofence = thermostatTvDespGeofence;
    this.thermostatTvDespHeat = thermostatTvDespHeat;
    this.thermostatTvDespHeatcool = thermostatTvDespHeatcool;
    this.thermostatTvDespOff = thermostatTvDespOff;
    this.thermostatTvDespTempCV = thermostatTvDespTempCV;
    this.thermostatTvDespTimer = thermostatTvDespTimer;
    this.thermostatTvTempCV = thermostatTvTempCV;
    this.thermostatTvTempV = thermostatTvTempV;
    this.thermostatTvTempVFraction = thermostatTvTempVFraction;
    this.thermostatTvTempVSymbol = thermostatTvTempVSymbol;
    this.thermostatTvWeatherTemp = thermostatTvWeatherTemp;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; the caller must attach getRoot() or pass it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThermostatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout params, and attaching is left
    // to the branch below.
    View root = inflater.inflate(R.layout.activity_thermostat, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThermostatBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, skipping
    // construction. The only way out of the block without breaking is the return.
    missingId: {
      // Each of the 29 steps sets id before searching, so when a break fires, id holds the first
      // missing view.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.thermostat_dynamicArc;
      DecoView thermostatDynamicArc = ViewBindings.findChildViewById(rootView, id);
      if (thermostatDynamicArc == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_cool;
      ImageButton thermostatIbCool = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbCool == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_fan;
      ImageButton thermostatIbFan = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbFan == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_faviourite;
      ImageButton thermostatIbFaviourite = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbFaviourite == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_geofence;
      ImageButton thermostatIbGeofence = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbGeofence == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_heat;
      ImageButton thermostatIbHeat = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbHeat == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_heatcool;
      ImageButton thermostatIbHeatcool = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbHeatcool == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_off;
      ImageButton thermostatIbOff = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbOff == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_setting;
      ImageButton thermostatIbSetting = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbSetting == null) {
        break missingId;
      }

      id = R.id.thermostat_ib_timer;
      ImageButton thermostatIbTimer = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIbTimer == null) {
        break missingId;
      }

      id = R.id.thermostat_iv_weather;
      ImageView thermostatIvWeather = ViewBindings.findChildViewById(rootView, id);
      if (thermostatIvWeather == null) {
        break missingId;
      }

      id = R.id.thermostat_pb_processing;
      ProgressBar thermostatPbProcessing = ViewBindings.findChildViewById(rootView, id);
      if (thermostatPbProcessing == null) {
        break missingId;
      }

      // Worked case: if the first thirteen lookups succeed but thermostat_sa_temp is missing, id
      // equals R.id.thermostat_sa_temp at the break. The error names it, and the fifteen lookups
      // after it never run.
      id = R.id.thermostat_sa_temp;
      SeekArc thermostatSaTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermostatSaTemp == null) {
        break missingId;
      }

      id = R.id.thermostat_title;
      TextView thermostatTitle = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTitle == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_cool;
      TextView thermostatTvDespCool = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespCool == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_fan;
      TextView thermostatTvDespFan = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespFan == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_fav;
      TextView thermostatTvDespFav = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespFav == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_geofence;
      TextView thermostatTvDespGeofence = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespGeofence == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_heat;
      TextView thermostatTvDespHeat = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespHeat == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_heatcool;
      TextView thermostatTvDespHeatcool = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespHeatcool == null) {
        break missingId;
      }

      // This ID is spelled with a capital O while the other desp IDs are lower case. Resource
      // names are case-sensitive, so the layout must match it exactly.
      id = R.id.thermostat_tv_desp_Off;
      TextView thermostatTvDespOff = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespOff == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_tempCV;
      TextView thermostatTvDespTempCV = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespTempCV == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_desp_timer;
      TextView thermostatTvDespTimer = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvDespTimer == null) {
        break missingId;
      }

      // thermostat_tv_tempCV and thermostat_tv_desp_tempCV are separate IDs bound to separate
      // fields, so renaming one in the layout does not affect the other's lookup.
      id = R.id.thermostat_tv_tempCV;
      TextView thermostatTvTempCV = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvTempCV == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_tempV;
      TextView thermostatTvTempV = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvTempV == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_tempV_fraction;
      TextView thermostatTvTempVFraction = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvTempVFraction == null) {
        break missingId;
      }

      id = R.id.thermostat_tv_tempV_symbol;
      TextView thermostatTvTempVSymbol = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvTempVSymbol == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all 29 IDs resolved to views of the expected types.
      id = R.id.thermostat_tv_weather_temp;
      TextView thermostatTvWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (thermostatTvWeatherTemp == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout. It
      // runs only after all 29 children are found, so a missing child is reported first.
      return new ActivityThermostatBinding((LinearLayout) rootView, linearLayout,
          thermostatDynamicArc, thermostatIbCool, thermostatIbFan, thermostatIbFaviourite,
          thermostatIbGeofence, thermostatIbHeat, thermostatIbHeatcool, thermostatIbOff,
          thermostatIbSetting, thermostatIbTimer, thermostatIvWeather, thermostatPbProcessing,
          thermostatSaTemp, thermostatTitle, thermostatTvDespCool, thermostatTvDespFan,
          thermostatTvDespFav, thermostatTvDespGeofence, thermostatTvDespHeat,
          thermostatTvDespHeatcool, thermostatTvDespOff, thermostatTvDespTempCV,
          thermostatTvDespTimer, thermostatTvTempCV, thermostatTvTempV, thermostatTvTempVFraction,
          thermostatTvTempVSymbol, thermostatTvWeatherTemp);
    }
    // getResourceName converts the numeric ID into its full package:id/entry name, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
