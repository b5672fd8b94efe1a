/*
 * Binds the reusable_cloud_information_page layout, a RelativeLayout root holding a confirm
 * button, two images and seven text views. inflate builds the tree and passes it to bind. bind
 * looks up ten child ids in a fixed order and creates the binding only when each is found;
 * otherwise it throws a NullPointerException naming the first missing id. cloudPage is the root
 * itself, so it is the same object that getRoot returns.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ReusableCloudInformationPageBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout rather than a LinearLayout, and getRoot narrows its return
   * type to match.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bluetoothIDLabel;

  @NonNull
  public final TextView btIdTextView;

  @NonNull
  public final ImageButton btnOkSettingCloud;

  /**
   * This is the root view itself, not a child, so bind takes it by cast with no lookup or null
   * check.
   */
  @NonNull
  public final RelativeLayout cloudPage;

  @NonNull
  public final TextView cloudPageTitle;

  @NonNull
  public final ImageView hubCloud;

  @NonNull
  public final TextView hubIdText;

  @NonNull
  public final TextView lineCloud1;

  @NonNull
  public final TextView lineCloud2;

  @NonNull
  public final ImageView remoteCloud;

  @NonNull
  public final TextView wifiHubIDtextView;

  private ReusableCloudInformationPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bluetoothIDLabel, @NonNull TextView btIdTextView,
      @NonNull ImageButton btnOkSettingCloud, @NonNull RelativeLayout cloudPage,
      @NonNull TextView cloudPageTitle, @NonNull ImageView hubCloud, @NonNull TextView hubIdText,
      @NonNull TextView lineCloud1, @NonNull TextView lineCloud2, @NonNull ImageView remoteCloud,
      @NonNull TextView wifiHubIDtextView) {
    this.rootView = rootView;
    this.bluetoothIDLabel = bluetoothIDLabel;
    this.btIdTextView = btIdTextView;
    this.btnOkSettingCloud = btnOkSettingCloud;
    this.cloudPage = cloudPage;
    this.cloudPageTitle = cloudPageTitle;
    this.hubCloud = hubCloud;
    this.hubIdText = hubIdText;
    this.lineCloud1 = lineCloud1;
    this.lineCloud2 = lineCloud2;
    this.remoteCloud = remoteCloud;
    this.wifiHubIDtextView = wifiHubIDtextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReusableCloudInformationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReusableCloudInformationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false returns the inflated root, not parent. A true attachToParent
    // requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.reusable_cloud_information_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout error is thrown while the view is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ReusableCloudInformationPageBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.bluetoothIDLabel;
      TextView bluetoothIDLabel = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIDLabel == null) {
        break missingId;
      }

      id = R.id.btIdTextView;
      TextView btIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (btIdTextView == null) {
        break missingId;
      }

      id = R.id.btn_ok_setting_cloud;
      ImageButton btnOkSettingCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnOkSettingCloud == null) {
        break missingId;
      }

      // The cast comes after three successful lookups. A root that is not a RelativeLayout
      // therefore throws ClassCastException here, after bluetoothIDLabel, btIdTextView and
      // btnOkSettingCloud were found but before cloudPageTitle is checked.
      RelativeLayout cloudPage = (RelativeLayout) rootView;

      id = R.id.cloudPageTitle;
      TextView cloudPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudPageTitle == null) {
        break missingId;
      }

      // Each lookup result is assigned to its declared type. An ImageView id that resolves to an
      // unrelated view class throws ClassCastException here instead of reaching the missing-id
      // message.
      id = R.id.hubCloud;
      ImageView hubCloud = ViewBindings.findChildViewById(rootView, id);
      if (hubCloud == null) {
        break missingId;
      }

      id = R.id.hubIdText;
      TextView hubIdText = ViewBindings.findChildViewById(rootView, id);
      if (hubIdText == null) {
        break missingId;
      }

      id = R.id.lineCloud1;
      TextView lineCloud1 = ViewBindings.findChildViewById(rootView, id);
      if (lineCloud1 == null) {
        break missingId;
      }

      id = R.id.lineCloud2;
      TextView lineCloud2 = ViewBindings.findChildViewById(rootView, id);
      if (lineCloud2 == null) {
        break missingId;
      }

      id = R.id.remoteCloud;
      ImageView remoteCloud = ViewBindings.findChildViewById(rootView, id);
      if (remoteCloud == null) {
        break missingId;
      }

      id = R.id.wifiHubIDtextView;
      TextView wifiHubIDtextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiHubIDtextView == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeeded. rootView and cloudPage go into
      // the constructor as the same object.
      return new ReusableCloudInformationPageBinding((RelativeLayout) rootView, bluetoothIDLabel,
          btIdTextView, btnOkSettingCloud, cloudPage, cloudPageTitle, hubCloud, hubIdText,
          lineCloud1, lineCloud2, remoteCloud, wifiHubIDtextView);
    }
    // This runs only after a break, with id holding the first lookup that returned null. For
    // example, if both hubCloud and remoteCloud are absent, the message names hubCloud.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
