/*
 * Binds the activity_battery layout to typed fields, namely its RelativeLayout root plus an
 * ImageView and a TextView found by id. The inflate overloads inflate the layout and call bind,
 * which fails with a NullPointerException naming the first missing id.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityBatteryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityBattery;

  /**
   * This field and batteryMessage are non-null whenever a binding exists, because bind constructs
   * the binding only after finding both.
   */
  @NonNull
  public final ImageView batteryImage;

  @NonNull
  public final TextView batteryMessage;

  private ActivityBatteryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityBattery, @NonNull ImageView batteryImage,
      @NonNull TextView batteryMessage) {
    this.rootView = rootView;
    this.activityBattery = activityBattery;
    this.batteryImage = batteryImage;
    this.batteryMessage = batteryMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that the inflater returns the root itself. Attaching to a non-null parent
    // is done separately just below.
    View root = inflater.inflate(R.layout.activity_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is not looked up by id, so this field always refers to the same object as
      // rootView. A root that is not a RelativeLayout throws a ClassCastException here, before any
      // lookup.
      RelativeLayout activityBattery = (RelativeLayout) rootView;

      // Only two lookups can fail, and they run in this order. With both views absent, only the
      // battery_image id appears in the message.
      id = R.id.battery_image;
      ImageView batteryImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryImage == null) {
        break missingId;
      }

      id = R.id.batteryMessage;
      TextView batteryMessage = ViewBindings.findChildViewById(rootView, id);
      if (batteryMessage == null) {
        break missingId;
      }

      return new ActivityBatteryBinding((RelativeLayout) rootView, activityBattery, batteryImage,
          batteryMessage);
    }
    // id is the one whose lookup returned null, because it was assigned just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
