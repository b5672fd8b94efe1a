/*
 * Turns the Wi-Fi connection layout, rooted at a ScrollView, into a binding object with thirteen
 * public final references. They are a connect button, two Material text fields and their wrapping
 * layouts, two images, four linear layouts, a list and a text view. Callers either call inflate,
 * which always hands the new root to bind, or call bind on a root they already hold. bind resolves
 * each child by ID one after another and builds the object only after all succeed. The first
 * failure ends the search and raises an exception naming that ID.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityWifiConnectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputLayout edtPasswordInputLayout;

  @NonNull
  public final TextInputLayout edtWiFiInputLayout;

  @NonNull
  public final TextInputEditText edtWifi;

  @NonNull
  public final ImageView imgHub;

  @NonNull
  public final ImageView imgWifi;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ListView listViewHub;

  @NonNull
  public final TextView tvCompleteSetup;

  /**
   * Parameter order must follow the call in bind. There are four LinearLayouts, two
   * TextInputEditTexts, two TextInputLayouts and two ImageViews, so a reordering within a type
   * compiles and silently swaps views.
   */
  private ActivityWifiConnectionBinding(@NonNull ScrollView rootView, @NonNull Button btnConnect,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputLayout edtPasswordInputLayout,
      @NonNull TextInputLayout edtWiFiInputLayout, @NonNull TextInputEditText edtWifi,
      @NonNull ImageView imgHub, @NonNull ImageView imgWifi, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull ListView listViewHub,
      @NonNull TextView tvCompleteSetup) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.edtPassword = edtPassword;
    this.edtPasswordInputLayout = edtPasswordInputLayout;
    this.edtWiFiInputLayout = edtWiFiInputLayout;
    this.edtWifi = edtWifi;
    this.imgHub = imgHub;
    this.imgWifi = imgWifi;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.listViewHub = listViewHub;
    this.tvCompleteSetup = tvCompleteSetup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater; when it is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wifi_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConnectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnConnect;
      // findChildViewById searches below rootView. The returned view is cast on assignment, so a
      // matching ID on a view that is not a Button throws ClassCastException.
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtPasswordInputLayout;
      TextInputLayout edtPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.edtWiFiInputLayout;
      TextInputLayout edtWiFiInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (edtWiFiInputLayout == null) {
        break missingId;
      }

      id = R.id.edtWifi;
      TextInputEditText edtWifi = ViewBindings.findChildViewById(rootView, id);
      if (edtWifi == null) {
        break missingId;
      }

      id = R.id.imgHub;
      ImageView imgHub = ViewBindings.findChildViewById(rootView, id);
      if (imgHub == null) {
        break missingId;
      }

      id = R.id.imgWifi;
      ImageView imgWifi = ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      // The four numbered layouts are checked in numeric order, so if several are absent the
      // lowest-numbered one is reported.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.listViewHub;
      ListView listViewHub = ViewBindings.findChildViewById(rootView, id);
      if (listViewHub == null) {
        break missingId;
      }

      id = R.id.tvCompleteSetup;
      TextView tvCompleteSetup = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteSetup == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a root of the wrong
      // class is detected.
      return new ActivityWifiConnectionBinding((ScrollView) rootView, btnConnect, edtPassword,
          edtPasswordInputLayout, edtWiFiInputLayout, edtWifi, imgHub, imgWifi, linearLayout1,
          linearLayout2, linearLayout3, linearLayout4, listViewHub, tvCompleteSetup);
    }
    // Because id is set before each search, it names the failed lookup here. If btnConnect exists
    // but edtPassword does not, the message names edtPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
