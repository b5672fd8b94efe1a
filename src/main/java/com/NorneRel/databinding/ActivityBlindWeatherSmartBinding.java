/*
 * Binds the views of layout activity_blind_weather_smart to typed fields, so callers reach them
 * without doing their own lookups. Both inflate overloads read the layout and pass its root to
 * bind. bind looks up each required view by id under that root, in a fixed order, and throws a
 * NullPointerException naming the first one it cannot find. A returned object holds final fields
 * only. The root also serves as activityBlind, and the included waiting screen is wrapped in its
 * own ReusableLoadingScreenBinding.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityBlindWeatherSmartBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, handed out by getRoot; bind stores this same instance
   * in activityBlind as well.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, not a child: bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout activityBlind;

  @NonNull
  public final ImageView bBlindDownButton3;

  @NonNull
  public final ImageView bBlindStopButton;

  @NonNull
  public final ImageView bBlindUpButton;

  @NonNull
  public final ImageButton bBlindUpButton1;

  @NonNull
  public final TextView blindTitle;

  @NonNull
  public final ImageView flameIcon;

  @NonNull
  public final TextView geofenceLabel;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView insideTemp;

  @NonNull
  public final TextView insideTempLabel;

  @NonNull
  public final ImageButton lightButton;

  @NonNull
  public final TextView outsideTemp;

  @NonNull
  public final TextView outsideTempLabel;

  @NonNull
  public final ProgressBar pbStopButton;

  @NonNull
  public final ProgressBar pbUpButton;

  @NonNull
  public final ProgressBar pbUpButton1;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final TextView timerLabel;

  @NonNull
  public final VideoView videoView;

  /**
   * This is a binding for the included loading-screen layout, not a plain view, so its inner views
   * are reached through that binding's own fields.
   */
  @NonNull
  public final ReusableLoadingScreenBinding waitingscreenLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityBlindWeatherSmartBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBlind, @NonNull ImageView bBlindDownButton3,
      @NonNull ImageView bBlindStopButton, @NonNull ImageView bBlindUpButton,
      @NonNull ImageButton bBlindUpButton1, @NonNull TextView blindTitle,
      @NonNull ImageView flameIcon, @NonNull TextView geofenceLabel,
      @NonNull RelativeLayout header, @NonNull TextView insideTemp,
      @NonNull TextView insideTempLabel, @NonNull ImageButton lightButton,
      @NonNull TextView outsideTemp, @NonNull TextView outsideTempLabel,
      @NonNull ProgressBar pbStopButton, @NonNull ProgressBar pbUpButton,
      @NonNull ProgressBar pbUpButton1, @NonNull ImageView screenLogoId,
      @NonNull TextView timerLabel, @NonNull VideoView videoView,
      @NonNull ReusableLoadingScreenBinding waitingscreenLayout) {
    this.rootView = rootView;
    this.activityBlind = activityBlind;
    this.bBlindDownButton3 = bBlindDownButton3;
    this.bBlindStopButton = bBlindStopButton;
    this.bBlindUpButton = bBlindUpButton;
    this.bBlindUpButton1 = bBlindUpButton1;
    this.blindTitle = blindTitle;
    this.flameIcon = flameIcon;
    this.geofenceLabel = geofenceLabel;
    this.header = header;
    this.insideTemp = insideTemp;
    this.insideTempLabel = insideTempLabel;
    this.lightButton = lightButton;
    this.outsideTemp = outsideTemp;
    this.outsideTempLabel = outsideTempLabel;
    this.pbStopButton = pbStopButton;
    this.pbUpButton = pbUpButton;
    this.pbUpButton1 = pbUpButton1;
    this.screenLogoId = screenLogoId;
    this.timerLabel = timerLabel;
    this.videoView = videoView;
    this.waitingscreenLayout = waitingscreenLayout;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindWeatherSmartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindWeatherSmartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets layout parameters suited to it. The attach flag is
    // always false so the inflater returns the layout's own root rather than parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_blind_weather_smart, parent, false);
    // attachToParent requires a non-null parent; with a null parent, addView here would throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindWeatherSmartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast throws ClassCastException if the view is not a RelativeLayout, before any child
      // lookup runs.
      RelativeLayout activityBlind = (RelativeLayout) rootView;

      id = R.id.bBlindDownButton3;
      // findChildViewById searches only the views beneath rootView, so the root's own id never
      // matches. A view with the right id but a different class fails with ClassCastException at
      // this assignment rather than reaching the null check.
      ImageView bBlindDownButton3 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton3 == null) {
        break missingId;
      }

      id = R.id.bBlindStopButton;
      ImageView bBlindStopButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindStopButton == null) {
        break missingId;
      }

      id = R.id.bBlindUpButton;
      ImageView bBlindUpButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton == null) {
        break missingId;
      }

      id = R.id.bBlindUpButton1;
      ImageButton bBlindUpButton1 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton1 == null) {
        break missingId;
      }

      id = R.id.blindTitle;
      TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.flameIcon;
      ImageView flameIcon = ViewBindings.findChildViewById(rootView, id);
      if (flameIcon == null) {
        break missingId;
      }

      id = R.id.geofenceLabel;
      TextView geofenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (geofenceLabel == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.insideTemp;
      TextView insideTemp = ViewBindings.findChildViewById(rootView, id);
      if (insideTemp == null) {
        break missingId;
      }

      id = R.id.insideTempLabel;
      TextView insideTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (insideTempLabel == null) {
        break missingId;
      }

      id = R.id.lightButton;
      ImageButton lightButton = ViewBindings.findChildViewById(rootView, id);
      if (lightButton == null) {
        break missingId;
      }

      id = R.id.outsideTemp;
      TextView outsideTemp = ViewBindings.findChildViewById(rootView, id);
      if (outsideTemp == null) {
        break missingId;
      }

      id = R.id.outsideTempLabel;
      TextView outsideTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (outsideTempLabel == null) {
        break missingId;
      }

      id = R.id.pbStopButton;
      ProgressBar pbStopButton = ViewBindings.findChildViewById(rootView, id);
      if (pbStopButton == null) {
        break missingId;
      }

      id = R.id.pbUpButton;
      ProgressBar pbUpButton = ViewBindings.findChildViewById(rootView, id);
      if (pbUpButton == null) {
        break missingId;
      }

      id = R.id.pbUpButton1;
      ProgressBar pbUpButton1 = ViewBindings.findChildViewById(rootView, id);
      if (pbUpButton1 == null) {
        break missingId;
      }

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.timerLabel;
      TextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      // The lookup order only affects the message: if timerLabel and videoView were both absent,
      // the exception would name timerLabel, because its check runs first.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.waitingscreen_layout;
      View waitingscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingscreenLayout == null) {
        break missingId;
      }
      // Only runs once every outer view has been found; the inner binding then does its own
      // lookups inside the included view.
      ReusableLoadingScreenBinding binding_waitingscreenLayout = ReusableLoadingScreenBinding.bind(waitingscreenLayout);

      // rootView is passed twice, as the root and as activityBlind, so both fields refer to one
      // object.
      return new ActivityBlindWeatherSmartBinding((RelativeLayout) rootView, activityBlind,
          bBlindDownButton3, bBlindStopButton, bBlindUpButton, bBlindUpButton1, blindTitle,
          flameIcon, geofenceLabel, header, insideTemp, insideTempLabel, lightButton, outsideTemp,
          outsideTempLabel, pbStopButton, pbUpButton, pbUpButton1, screenLogoId, timerLabel,
          videoView, binding_waitingscreenLayout);
    }
    // id still holds the value whose lookup failed, giving a name such as
    // "com.NorneRel:id/videoView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on this method and on every field, so a missing
    // view surfaces at bind time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
