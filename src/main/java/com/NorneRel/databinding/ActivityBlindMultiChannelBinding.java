/*
 * Binds the views of the activity_blind_multi_channel layout to typed final fields, so callers
 * reach each button, label, progress bar and container without doing their own lookups. Either
 * inflate overload builds the layout tree and hands its root to bind. bind looks up every required
 * child by resource id in a fixed order and passes all of them to the private constructor. A
 * binding is only created when every lookup succeeds; the first absent id stops the search and
 * becomes a NullPointerException naming that id. Instances hold only references fixed at
 * construction, and nothing in the class changes them afterwards.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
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
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityBlindMultiChannelBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot. bind casts it to RelativeLayout, so a
   * layout whose top element is any other type can never produce a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton bBlindDownButton;

  @NonNull
  public final ImageButton bBlindDownButton1;

  @NonNull
  public final ImageButton bBlindDownButton2;

  @NonNull
  public final ImageButton bBlindDownButton3;

  @NonNull
  public final ImageButton bBlindStopButton;

  @NonNull
  public final ImageButton bBlindUpButton;

  @NonNull
  public final Button bSetChannel;

  @NonNull
  public final AutoResizeTextView blindMultiChannelTitle;

  @NonNull
  public final TextView geofenceLabel;

  @NonNull
  public final GridLayout header;

  /**
   * imgChannel1 through imgChannel6 are six separate ids, each checked on its own in bind; the
   * textChannel fields further down stop at textChannel5.
   */
  @NonNull
  public final ImageButton imgChannel1;

  @NonNull
  public final ImageButton imgChannel2;

  @NonNull
  public final ImageButton imgChannel3;

  @NonNull
  public final ImageButton imgChannel4;

  @NonNull
  public final ImageButton imgChannel5;

  @NonNull
  public final ImageButton imgChannel6;

  @NonNull
  public final TextView insideTemp;

  @NonNull
  public final TextView insideTempLabel;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView onLabel;

  @NonNull
  public final TextView outsideTemp;

  @NonNull
  public final TextView outsideTempLabel;

  @NonNull
  public final ProgressBar pbDownButton;

  @NonNull
  public final ProgressBar pbStopButton;

  @NonNull
  public final ProgressBar pbUpButton;

  @NonNull
  public final ImageView screenLogoId;

  @NonNull
  public final TextView settingLabel;

  @NonNull
  public final TextView textChannel1;

  @NonNull
  public final TextView textChannel2;

  @NonNull
  public final TextView textChannel3;

  @NonNull
  public final TextView textChannel4;

  @NonNull
  public final TextView textChannel5;

  /**
   * Private, so instances come only from bind, either directly or through inflate. Many parameters
   * share a type, so swapping two arguments of the same type would still compile but would wire
   * the wrong view into a field.
   */
  private ActivityBlindMultiChannelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton bBlindDownButton, @NonNull ImageButton bBlindDownButton1,
      @NonNull ImageButton bBlindDownButton2, @NonNull ImageButton bBlindDownButton3,
      @NonNull ImageButton bBlindStopButton, @NonNull ImageButton bBlindUpButton,
      @NonNull Button bSetChannel, @NonNull AutoResizeTextView blindMultiChannelTitle,
      @NonNull TextView geofenceLabel, @NonNull GridLayout header, @NonNull ImageButton imgChannel1,
      @NonNull ImageButton imgChannel2, @NonNull ImageButton imgChannel3,
      @NonNull ImageButton imgChannel4, @NonNull ImageButton imgChannel5,
      @NonNull ImageButton imgChannel6, @NonNull TextView insideTemp,
      @NonNull TextView insideTempLabel, @NonNull LinearLayout linearLayout2,
      @NonNull TextView onLabel, @NonNull TextView outsideTemp,
      @NonNull TextView outsideTempLabel, @NonNull ProgressBar pbDownButton,
      @NonNull ProgressBar pbStopButton, @NonNull ProgressBar pbUpButton,
      @NonNull ImageView screenLogoId, @NonNull TextView settingLabel,
      @NonNull TextView textChannel1, @NonNull TextView textChannel2,
      @NonNull TextView textChannel3, @NonNull TextView textChannel4,
      @NonNull TextView textChannel5) {
    this.rootView = rootView;
    this.bBlindDownButton = bBlindDownButton;
    this.bBlindDownButton1 = bBlindDownButton1;
    this.bBlindDownButton2 = bBlindDownButton2;
    this.bBlindDownButton3 = bBlindDownButton3;
    this.bBlindStopButton = bBlindStopButton;
    this.bBlindUpButton = bBlindUpButton;
    this.bSetChannel = bSetChannel;
    this.blindMultiChannelTitle = blindMultiChannelTitle;
    this.geofenceLabel = geofenceLabel;
    this.header = header;
    this.imgChannel1 = imgChannel1;
    this.imgChannel2 = imgChannel2;
    this.imgChannel3 = imgChannel3;
    this.imgChannel4 = imgChannel4;
    this.imgChannel5 = imgChannel5;
    this.imgChannel6 = imgChannel6;
    this.insideTemp = insideTemp;
    this.insideTempLabel = insideTempLabel;
    this.linearLayout2 = linearLayout2;
    this.onLabel = onLabel;
    this.outsideTemp = outsideTemp;
    this.outsideTempLabel = outsideTempLabel;
    this.pbDownButton = pbDownButton;
    this.pbStopButton = pbStopButton;
    this.pbUpButton = pbUpButton;
    this.screenLogoId = screenLogoId;
    this.settingLabel = settingLabel;
    this.textChannel1 = textChannel1;
    this.textChannel2 = textChannel2;
    this.textChannel3 = textChannel3;
    this.textChannel4 = textChannel4;
    this.textChannel5 = textChannel5;
  }

  /**
   * Returns the object bind was given, typed as RelativeLayout rather than plain View, which Java
   * allows as a covariant return.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so LayoutInflater has no container to build the root's
   * layout parameters from; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityBlindMultiChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added with
   * parent.addView. When it is false, parent only lets LayoutInflater build layout parameters for
   * the root.
   */
  @NonNull
  public static ActivityBlindMultiChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so LayoutInflater returns the layout's
    // own root rather than parent, which is what bind needs. Any attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_blind_multi_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the root is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. rootView must be the layout's RelativeLayout root
   * and contain every id below; otherwise the method throws rather than returning a partial
   * binding.
   */
  @NonNull
  public static ActivityBlindMultiChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup break out to the throw at the end, while the
    // success path returns from inside. The lookup order decides which id is reported when several
    // are missing: if both header and textChannel5 are absent, header is named because it is
    // checked first.
    missingId: {
      id = R.id.bBlindDownButton;
      // A null result is the only thing that triggers a break. A view found with the wrong class
      // fails on the cast of the generic result instead, with a ClassCastException.
      ImageButton bBlindDownButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton == null) {
        break missingId;
      }

      id = R.id.bBlindDownButton1;
      ImageButton bBlindDownButton1 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton1 == null) {
        break missingId;
      }

      id = R.id.bBlindDownButton2;
      ImageButton bBlindDownButton2 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton2 == null) {
        break missingId;
      }

      id = R.id.bBlindDownButton3;
      ImageButton bBlindDownButton3 = ViewBindings.findChildViewById(rootView, id);
      if (bBlindDownButton3 == null) {
        break missingId;
      }

      id = R.id.bBlindStopButton;
      ImageButton bBlindStopButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindStopButton == null) {
        break missingId;
      }

      id = R.id.bBlindUpButton;
      ImageButton bBlindUpButton = ViewBindings.findChildViewById(rootView, id);
      if (bBlindUpButton == null) {
        break missingId;
      }

      id = R.id.bSetChannel;
      Button bSetChannel = ViewBindings.findChildViewById(rootView, id);
      if (bSetChannel == null) {
        break missingId;
      }

      // This id uses underscores even though the field is camel case, so searching the layout for
      // the field name will not find it.
      id = R.id.blind_multi_channel_title;
      AutoResizeTextView blindMultiChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindMultiChannelTitle == null) {
        break missingId;
      }

      id = R.id.geofenceLabel;
      TextView geofenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (geofenceLabel == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgChannel1;
      ImageButton imgChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel1 == null) {
        break missingId;
      }

      id = R.id.imgChannel2;
      ImageButton imgChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel2 == null) {
        break missingId;
      }

      id = R.id.imgChannel3;
      ImageButton imgChannel3 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel3 == null) {
        break missingId;
      }

      id = R.id.imgChannel4;
      ImageButton imgChannel4 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel4 == null) {
        break missingId;
      }

      id = R.id.imgChannel5;
      ImageButton imgChannel5 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel5 == null) {
        break missingId;
      }

      id = R.id.imgChannel6;
      ImageButton imgChannel6 = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel6 == null) {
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

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.onLabel;
      TextView onLabel = ViewBindings.findChildViewById(rootView, id);
      if (onLabel == null) {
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

      id = R.id.pbDownButton;
      ProgressBar pbDownButton = ViewBindings.findChildViewById(rootView, id);
      if (pbDownButton == null) {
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

      id = R.id.screenLogoId;
      ImageView screenLogoId = ViewBindings.findChildViewById(rootView, id);
      if (screenLogoId == null) {
        break missingId;
      }

      id = R.id.settingLabel;
      TextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      id = R.id.textChannel1;
      TextView textChannel1 = ViewBindings.findChildViewById(rootView, id);
      if (textChannel1 == null) {
        break missingId;
      }

      id = R.id.textChannel2;
      TextView textChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (textChannel2 == null) {
        break missingId;
      }

      id = R.id.textChannel3;
      TextView textChannel3 = ViewBindings.findChildViewById(rootView, id);
      if (textChannel3 == null) {
        break missingId;
      }

      id = R.id.textChannel4;
      TextView textChannel4 = ViewBindings.findChildViewById(rootView, id);
      if (textChannel4 == null) {
        break missingId;
      }

      id = R.id.textChannel5;
      TextView textChannel5 = ViewBindings.findChildViewById(rootView, id);
      if (textChannel5 == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned non-null. The root is cast here, after the
      // lookups, so a tree that has every id but a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view error.
      return new ActivityBlindMultiChannelBinding((RelativeLayout) rootView, bBlindDownButton,
          bBlindDownButton1, bBlindDownButton2, bBlindDownButton3, bBlindStopButton, bBlindUpButton,
          bSetChannel, blindMultiChannelTitle, geofenceLabel, header, imgChannel1, imgChannel2,
          imgChannel3, imgChannel4, imgChannel5, imgChannel6, insideTemp, insideTempLabel,
          linearLayout2, onLabel, outsideTemp, outsideTempLabel, pbDownButton, pbStopButton,
          pbUpButton, screenLogoId, settingLabel, textChannel1, textChannel2, textChannel3,
          textChannel4, textChannel5);
    }
    // getResourceName turns the id of the failed lookup into its full resource name; if
    // bSetChannel is absent, for example, the name ends in id/bSetChannel.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the log shows exactly
    // which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
