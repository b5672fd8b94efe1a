/*
 * Gives typed access to the fifteen child views of the activity_add_wifi layout plus its
 * RelativeLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * finds each view by id in a fixed order and builds the binding only when all of them exist. If
 * any lookup fails, the missing id is reported in a NullPointerException and no binding is
 * created.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityAddWifiBinding implements ViewBinding {
  /**
   * The root passed to bind, kept as a RelativeLayout. getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All public fields are final and non-null, because the private constructor is reached only
   * after every lookup in bind has succeeded.
   */
  @NonNull
  public final TextView addDevChooseMake;

  @NonNull
  public final ProgressBar addDevPb;

  @NonNull
  public final ImageButton addNewZone;

  /**
   * Unlike the other text fields here, this one is typed as AutoResizeTextView, so the layout must
   * declare that class, or a subclass of it, for this id.
   */
  @NonNull
  public final AutoResizeTextView blindTitle;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final RelativeLayout descriptionRelatative;

  @NonNull
  public final TextView deviceChosen;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final RelativeLayout forms;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final ListView listHubs;

  @NonNull
  public final ListView listWifi;

  @NonNull
  public final RelativeLayout saveButtonRelatative;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView3;

  /**
   * The constructor is private, so bind is the only way to create an instance. It copies its
   * arguments into the fields without validating them.
   */
  private ActivityAddWifiBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addDevChooseMake, @NonNull ProgressBar addDevPb,
      @NonNull ImageButton addNewZone, @NonNull AutoResizeTextView blindTitle,
      @NonNull Button btnConnect, @NonNull RelativeLayout descriptionRelatative,
      @NonNull TextView deviceChosen, @NonNull EditText edtPassword, @NonNull RelativeLayout forms,
      @NonNull GridLayout header, @NonNull ListView listHubs, @NonNull ListView listWifi,
      @NonNull RelativeLayout saveButtonRelatative, @NonNull ScrollView scrollView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.addDevChooseMake = addDevChooseMake;
    this.addDevPb = addDevPb;
    this.addNewZone = addNewZone;
    this.blindTitle = blindTitle;
    this.btnConnect = btnConnect;
    this.descriptionRelatative = descriptionRelatative;
    this.deviceChosen = deviceChosen;
    this.edtPassword = edtPassword;
    this.forms = forms;
    this.header = header;
    this.listHubs = listHubs;
    this.listWifi = listWifi;
    this.saveButtonRelatative = saveButtonRelatative;
    this.scrollView = scrollView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static ActivityAddWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ActivityAddWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned View is the layout root. Attaching
    // then happens separately through addView, and bind always gets the root.
    View root = inflater.inflate(R.layout.activity_add_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because it is cast to that type in the constructor call
   * once every child is found.
   */
  @NonNull
  public static ActivityAddWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this block at the first failed lookup. The code after the block runs only in
    // that case, with id naming the view that was not found.
    missingId: {
      id = R.id.addDev_choose_make;
      TextView addDevChooseMake = ViewBindings.findChildViewById(rootView, id);
      if (addDevChooseMake == null) {
        break missingId;
      }

      id = R.id.addDev_pb;
      ProgressBar addDevPb = ViewBindings.findChildViewById(rootView, id);
      if (addDevPb == null) {
        break missingId;
      }

      id = R.id.addNewZone;
      ImageButton addNewZone = ViewBindings.findChildViewById(rootView, id);
      if (addNewZone == null) {
        break missingId;
      }

      id = R.id.blindTitle;
      // findChildViewById is generic, so the expected type comes from this assignment. A plain
      // TextView under this id throws a ClassCastException here rather than reaching the
      // missing-view message.
      AutoResizeTextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.descriptionRelatative;
      RelativeLayout descriptionRelatative = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRelatative == null) {
        break missingId;
      }

      id = R.id.device_chosen;
      TextView deviceChosen = ViewBindings.findChildViewById(rootView, id);
      if (deviceChosen == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.forms;
      RelativeLayout forms = ViewBindings.findChildViewById(rootView, id);
      if (forms == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // listHubs is looked up before listWifi. If both are absent, only the listHubs id appears in
      // the exception message.
      id = R.id.listHubs;
      ListView listHubs = ViewBindings.findChildViewById(rootView, id);
      if (listHubs == null) {
        break missingId;
      }

      id = R.id.listWifi;
      ListView listWifi = ViewBindings.findChildViewById(rootView, id);
      if (listWifi == null) {
        break missingId;
      }

      id = R.id.saveButtonRelatative;
      RelativeLayout saveButtonRelatative = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonRelatative == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Both lists are ListView, so
      // swapping listHubs and listWifi would compile but attach each field to the other list.
      return new ActivityAddWifiBinding((RelativeLayout) rootView, addDevChooseMake, addDevPb,
          addNewZone, blindTitle, btnConnect, descriptionRelatative, deviceChosen, edtPassword,
          forms, header, listHubs, listWifi, saveButtonRelatative, scrollView, textView3);
    }
    // id holds the id assigned just before the failed lookup, and getResourceName converts it to a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
