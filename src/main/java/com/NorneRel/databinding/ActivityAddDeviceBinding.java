/*
 * Gives typed access to the views of the activity_add_device layout, so callers look each view up
 * once instead of on every use. Both inflate overloads inflate the layout and end in bind, and
 * bind can also be called on a root that was inflated elsewhere. bind looks up twenty-two child
 * views by id in a fixed order and passes them to the private constructor, so a binding exists
 * only when every view was found. The first missing id stops the search and is named in a
 * NullPointerException. All fields are final, so a binding never changes after it is built.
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

public final class ActivityAddDeviceBinding implements ViewBinding {
  /**
   * The layout root, which is the same View object that was handed to bind, cast to
   * RelativeLayout. getRoot returns this object unchanged, so it is the view a caller attaches to
   * a window or a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and non-null, because the only constructor is private and bind
   * calls it only after each lookup has returned a view.
   */
  @NonNull
  public final TextView addDevChooseMake;

  @NonNull
  public final ProgressBar addDevPb;

  @NonNull
  public final ImageButton addNewZone;

  @NonNull
  public final TextView blindTitle;

  @NonNull
  public final ListView choices;

  @NonNull
  public final RelativeLayout dealerRelatative;

  @NonNull
  public final EditText descriptionField;

  @NonNull
  public final RelativeLayout descriptionRelatative;

  @NonNull
  public final TextView deviceChosen;

  @NonNull
  public final EditText deviceSerialNumber;

  @NonNull
  public final EditText etDealer;

  @NonNull
  public final RelativeLayout forms;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final EditText modelField;

  @NonNull
  public final RelativeLayout modelRelatative;

  @NonNull
  public final ListView models;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout saveButtonRelatative;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout serialRelatative;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvFireplace;

  /**
   * The constructor is private, so instances come only from bind. It stores its arguments without
   * checking them and relies on the null checks that bind has already made.
   */
  private ActivityAddDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView addDevChooseMake,
      @NonNull ProgressBar addDevPb, @NonNull ImageButton addNewZone, @NonNull TextView blindTitle,
      @NonNull ListView choices, @NonNull RelativeLayout dealerRelatative,
      @NonNull EditText descriptionField, @NonNull RelativeLayout descriptionRelatative,
      @NonNull TextView deviceChosen, @NonNull EditText deviceSerialNumber,
      @NonNull EditText etDealer, @NonNull RelativeLayout forms, @NonNull GridLayout header,
      @NonNull EditText modelField, @NonNull RelativeLayout modelRelatative,
      @NonNull ListView models, @NonNull Button saveButton,
      @NonNull RelativeLayout saveButtonRelatative, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout serialRelatative, @NonNull TextView textView3,
      @NonNull TextView tvFireplace) {
    this.rootView = rootView;
    this.addDevChooseMake = addDevChooseMake;
    this.addDevPb = addDevPb;
    this.addNewZone = addNewZone;
    this.blindTitle = blindTitle;
    this.choices = choices;
    this.dealerRelatative = dealerRelatative;
    this.descriptionField = descriptionField;
    this.descriptionRelatative = descriptionRelatative;
    this.deviceChosen = deviceChosen;
    this.deviceSerialNumber = deviceSerialNumber;
    this.etDealer = etDealer;
    this.forms = forms;
    this.header = header;
    this.modelField = modelField;
    this.modelRelatative = modelRelatative;
    this.models = models;
    this.saveButton = saveButton;
    this.saveButtonRelatative = saveButtonRelatative;
    this.scrollView = scrollView;
    this.serialRelatative = serialRelatative;
    this.textView3 = textView3;
    this.tvFireplace = tvFireplace;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to RelativeLayout and returns the root stored
   * at construction, so repeated calls give the same object.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater has no container from
   * which to build layout parameters for the root.
   */
  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A true flag calls parent.addView, which
   * throws on a null parent.
   */
  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that the inflater returns the layout root itself rather than
    // the parent. Attaching is done by hand below, so bind always receives the root.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    // addView without an index appends the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's RelativeLayout root. Any other root class fails the cast in the
   * final constructor call with a ClassCastException, even after all lookups have succeeded.
   */
  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves the labeled block at the first null lookup. The return inside the block is
    // the only way to finish normally, so reaching the code after the block means a view is
    // missing and id holds the id of that view.
    missingId: {
      id = R.id.addDev_choose_make;
      // The declared type of the variable fixes the expected class. A view of another class under
      // this id throws a ClassCastException at this assignment instead of breaking out of the
      // block.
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
      TextView blindTitle = ViewBindings.findChildViewById(rootView, id);
      if (blindTitle == null) {
        break missingId;
      }

      // Lookups stop at the first gap. If both choices and models are absent, only the choices id
      // appears in the exception message.
      id = R.id.choices;
      ListView choices = ViewBindings.findChildViewById(rootView, id);
      if (choices == null) {
        break missingId;
      }

      id = R.id.dealerRelatative;
      RelativeLayout dealerRelatative = ViewBindings.findChildViewById(rootView, id);
      if (dealerRelatative == null) {
        break missingId;
      }

      id = R.id.descriptionField;
      EditText descriptionField = ViewBindings.findChildViewById(rootView, id);
      if (descriptionField == null) {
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

      id = R.id.deviceSerialNumber;
      EditText deviceSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (deviceSerialNumber == null) {
        break missingId;
      }

      id = R.id.etDealer;
      EditText etDealer = ViewBindings.findChildViewById(rootView, id);
      if (etDealer == null) {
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

      id = R.id.modelField;
      EditText modelField = ViewBindings.findChildViewById(rootView, id);
      if (modelField == null) {
        break missingId;
      }

      id = R.id.modelRelatative;
      RelativeLayout modelRelatative = ViewBindings.findChildViewById(rootView, id);
      if (modelRelatative == null) {
        break missingId;
      }

      id = R.id.models;
      ListView models = ViewBindings.findChildViewById(rootView, id);
      if (models == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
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

      id = R.id.serialRelatative;
      RelativeLayout serialRelatative = ViewBindings.findChildViewById(rootView, id);
      if (serialRelatative == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_fireplace;
      TextView tvFireplace = ViewBindings.findChildViewById(rootView, id);
      if (tvFireplace == null) {
        break missingId;
      }

      // This return is reached only when all twenty-two views were found. The arguments must
      // follow the constructor's parameter order. Neighbouring parameters share types, such as
      // several EditText and RelativeLayout, so a swapped pair would still compile and bind the
      // wrong view to a field.
      return new ActivityAddDeviceBinding((RelativeLayout) rootView, addDevChooseMake, addDevPb,
          addNewZone, blindTitle, choices, dealerRelatative, descriptionField, descriptionRelatative,
          deviceChosen, deviceSerialNumber, etDealer, forms, header, modelField, modelRelatative,
          models, saveButton, saveButtonRelatative, scrollView, serialRelatative, textView3,
          tvFireplace);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null. getResourceName turns it into its full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding ends here with an exception, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
