/*
 * Binds R.layout.activity_mqtt_test, a RelativeLayout root holding two Buttons and a TextView, to
 * typed final fields. inflate creates the tree and delegates to bind. bind checks the ids in the
 * order test_mqtt_bt_oncreate, test_mqtt_bt_onstop, test_mqtt_tv and reports the first absent one
 * through a NullPointerException. When all three are present, the private constructor stores them
 * with the root.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityMqttTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button testMqttBtOncreate;

  @NonNull
  public final Button testMqttBtOnstop;

  @NonNull
  public final TextView testMqttTv;

  private ActivityMqttTestBinding(@NonNull RelativeLayout rootView,
      @NonNull Button testMqttBtOncreate, @NonNull Button testMqttBtOnstop,
      @NonNull TextView testMqttTv) {
    this.rootView = rootView;
    this.testMqttBtOncreate = testMqttBtOncreate;
    this.testMqttBtOnstop = testMqttBtOnstop;
    this.testMqttTv = testMqttTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMqttTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMqttTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated RelativeLayout rather than the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mqtt_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMqttTestBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.test_mqtt_bt_oncreate;
      Button testMqttBtOncreate = ViewBindings.findChildViewById(rootView, id);
      if (testMqttBtOncreate == null) {
        break missingId;
      }

      id = R.id.test_mqtt_bt_onstop;
      Button testMqttBtOnstop = ViewBindings.findChildViewById(rootView, id);
      if (testMqttBtOnstop == null) {
        break missingId;
      }

      id = R.id.test_mqtt_tv;
      TextView testMqttTv = ViewBindings.findChildViewById(rootView, id);
      if (testMqttTv == null) {
        break missingId;
      }

      return new ActivityMqttTestBinding((RelativeLayout) rootView, testMqttBtOncreate,
          testMqttBtOnstop, testMqttTv);
    }
    // id is the last one assigned before the break. For example, if only test_mqtt_tv is missing,
    // both Button checks pass and the message names test_mqtt_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
