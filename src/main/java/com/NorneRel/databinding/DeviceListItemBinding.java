/*
 * Gives typed access to the views of the device_list_item layout, whose root is a SwipeLayout.
 * Both inflate methods build the view tree and hand its root to bind. bind looks up each required
 * child by id in a fixed order and then calls the private constructor, which stores every view in
 * a final field. Lookup stops at the first absent id and throws a NullPointerException naming it,
 * so an instance exists only when every view was found with its declared type. After construction
 * an instance holds no other state and its fields never change.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.daimajia.swipe.SwipeLayout;

public final class DeviceListItemBinding implements ViewBinding {
  /**
   * Root of the inflated item. getRoot returns it, and the same object is also exposed through the
   * swipe field.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final RelativeLayout blockDescription;

  @NonNull
  public final RelativeLayout blockInfo;

  @NonNull
  public final RelativeLayout blockValue;

  @NonNull
  public final LinearLayout blurImageView;

  @NonNull
  public final LinearLayout bottomWrapper;

  @NonNull
  public final TextView degree;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout deviceItemWrapper;

  @NonNull
  public final ImageView deviceType;

  @NonNull
  public final RelativeLayout dlBlockButtonNpb;

  @NonNull
  public final ImageView imgBatteryLevel;

  @NonNull
  public final ImageView imgBleType;

  @NonNull
  public final ImageView imgDevicelistPowerButton;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final ImageView infoList;

  @NonNull
  public final ProgressBar pbConnecting;

  @NonNull
  public final TextView rssiTest;

  @NonNull
  public final ImageView signalStrength;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it refers to the same object
   * as rootView and getRoot().
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final LinearLayout template;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView value;

  /**
   * Private, so instances are created only through bind, which has already checked that every
   * argument is non-null.
   */
  private DeviceListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull RelativeLayout blockDescription, @NonNull RelativeLayout blockInfo,
      @NonNull RelativeLayout blockValue, @NonNull LinearLayout blurImageView,
      @NonNull LinearLayout bottomWrapper, @NonNull TextView degree,
      @NonNull TextView description, @NonNull LinearLayout deviceItemWrapper,
      @NonNull ImageView deviceType, @NonNull RelativeLayout dlBlockButtonNpb,
      @NonNull ImageView imgBatteryLevel, @NonNull ImageView imgBleType,
      @NonNull ImageView imgDevicelistPowerButton, @NonNull ImageView indicator,
      @NonNull ImageView infoList, @NonNull ProgressBar pbConnecting, @NonNull TextView rssiTest,
      @NonNull ImageView signalStrength, @NonNull SwipeLayout swipe, @NonNull LinearLayout template,
      @NonNull TextView tvDelete, @NonNull TextView type, @NonNull TextView value) {
    this.rootView = rootView;
    this.blockDescription = blockDescription;
    this.blockInfo = blockInfo;
    this.blockValue = blockValue;
    this.blurImageView = blurImageView;
    this.bottomWrapper = bottomWrapper;
    this.degree = degree;
    this.description = description;
    this.deviceItemWrapper = deviceItemWrapper;
    this.deviceType = deviceType;
    this.dlBlockButtonNpb = dlBlockButtonNpb;
    this.imgBatteryLevel = imgBatteryLevel;
    this.imgBleType = imgBleType;
    this.imgDevicelistPowerButton = imgDevicelistPowerButton;
    this.indicator = indicator;
    this.infoList = infoList;
    this.pbConnecting = pbConnecting;
    this.rssiTest = rssiTest;
    this.signalStrength = signalStrength;
    this.swipe = swipe;
    this.template = template;
    this.tvDelete = tvDelete;
    this.type = type;
    this.value = value;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build LayoutParams for the root from its layout_
   * attributes, so those attributes are not applied to the returned view.
   */
  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent to build the root's LayoutParams even when not attaching. Passing
   * true for attachToParent requires a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the item root instead of parent. Attaching is
    // done separately below so that bind still receives the item root.
    View root = inflater.inflate(R.layout.device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of a device_list_item layout. Every listed child must be
   * present with the expected view type and the root must be a SwipeLayout, otherwise this throws
   * a NullPointerException or a ClassCastException.
   */
  @NonNull
  public static DeviceListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below,
    // with id still holding the last id tried. For example, if block_description and block_info
    // are found but block_value is not, id equals R.id.block_value when control leaves the block.
    missingId: {
      id = R.id.block_description;
      // The generic result type is inferred from the local variable. A view with this id that is
      // not a RelativeLayout therefore throws a ClassCastException at this assignment and does not
      // yield null.
      RelativeLayout blockDescription = ViewBindings.findChildViewById(rootView, id);
      if (blockDescription == null) {
        break missingId;
      }

      id = R.id.block_info;
      RelativeLayout blockInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockInfo == null) {
        break missingId;
      }

      id = R.id.block_value;
      RelativeLayout blockValue = ViewBindings.findChildViewById(rootView, id);
      if (blockValue == null) {
        break missingId;
      }

      id = R.id.blur_image_view;
      LinearLayout blurImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurImageView == null) {
        break missingId;
      }

      id = R.id.bottom_wrapper;
      LinearLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.degree;
      TextView degree = ViewBindings.findChildViewById(rootView, id);
      if (degree == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_item_wrapper;
      LinearLayout deviceItemWrapper = ViewBindings.findChildViewById(rootView, id);
      if (deviceItemWrapper == null) {
        break missingId;
      }

      id = R.id.deviceType;
      ImageView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.dl_block_buttonNpb;
      RelativeLayout dlBlockButtonNpb = ViewBindings.findChildViewById(rootView, id);
      if (dlBlockButtonNpb == null) {
        break missingId;
      }

      id = R.id.img_battery_level;
      ImageView imgBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryLevel == null) {
        break missingId;
      }

      id = R.id.img_ble_type;
      ImageView imgBleType = ViewBindings.findChildViewById(rootView, id);
      if (imgBleType == null) {
        break missingId;
      }

      id = R.id.img_devicelist_powerButton;
      ImageView imgDevicelistPowerButton = ViewBindings.findChildViewById(rootView, id);
      if (imgDevicelistPowerButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_list;
      ImageView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.pbConnecting;
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (pbConnecting == null) {
        break missingId;
      }

      id = R.id.rssi_test;
      TextView rssiTest = ViewBindings.findChildViewById(rootView, id);
      if (rssiTest == null) {
        break missingId;
      }

      id = R.id.signal_strength;
      ImageView signalStrength = ViewBindings.findChildViewById(rootView, id);
      if (signalStrength == null) {
        break missingId;
      }

      // This cast runs before template, tvDelete, type and value are checked. A root that is not a
      // SwipeLayout fails with a ClassCastException even if one of those later views is also
      // missing.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.template;
      LinearLayout template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as swipe, so both fields hold the
      // same view.
      return new DeviceListItemBinding((SwipeLayout) rootView, blockDescription, blockInfo,
          blockValue, blurImageView, bottomWrapper, degree, description, deviceItemWrapper,
          deviceType, dlBlockButtonNpb, imgBatteryLevel, imgBleType, imgDevicelistPowerButton,
          indicator, infoList, pbConnecting, rssiTest, signalStrength, swipe, template, tvDelete,
          type, value);
    }
    // getResourceName turns the numeric id back into its full resource name for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract, since bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
