/*
 * Gives typed access to the views of the activity_ble_tap_add_device layout: a RelativeLayout root
 * plus sixteen child views. Each inflate overload inflates the layout and passes its root to bind.
 * bind resolves the children by id in a fixed order and calls the private constructor only when
 * all of them were found. Otherwise it throws a NullPointerException that names the first missing
 * id. Two of the children, forms and scrollView, are expected to be ConstraintLayout from
 * androidx, while the root itself must be a RelativeLayout.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityBleTapAddDeviceBinding implements ViewBinding {
  /**
   * The root given to bind, cast to RelativeLayout. getRoot returns this same object every time.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and non-null, because the private constructor is called only from
   * bind after every lookup has succeeded.
   */
  @NonNull
  public final RelativeLayout dealerRelatative;

  @NonNull
  public final EditText descriptionField;

  @NonNull
  public final RelativeLayout descriptionRelatative;

  @NonNull
  public final EditText deviceSerialNumber;

  @NonNull
  public final EditText etDealer;

  @NonNull
  public final ConstraintLayout forms;

  @NonNull
  public final TextView mode3Text;

  @NonNull
  public final ImageView model3;

  @NonNull
  public final EditText modelField;

  @NonNull
  public final RelativeLayout modelRelatative;

  @NonNull
  public final RelativeLayout modelsGrid;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout saveButtonRelatative;

  /**
   * Despite its name, this field is typed as ConstraintLayout, so the view with id scrollView must
   * be a ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout scrollView;

  @NonNull
  public final RelativeLayout serialRelatative;

  @NonNull
  public final TextView tvFireplace;

  /**
   * The constructor is private, so instances come only from bind. Its arguments are stored as
   * given, and their non-null state rests entirely on bind's checks.
   */
  private ActivityBleTapAddDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dealerRelatative, @NonNull EditText descriptionField,
      @NonNull RelativeLayout descriptionRelatative, @NonNull EditText deviceSerialNumber,
      @NonNull EditText etDealer, @NonNull ConstraintLayout forms, @NonNull TextView mode3Text,
      @NonNull ImageView model3, @NonNull EditText modelField,
      @NonNull RelativeLayout modelRelatative, @NonNull RelativeLayout modelsGrid,
      @NonNull Button saveButton, @NonNull RelativeLayout saveButtonRelatative,
      @NonNull ConstraintLayout scrollView, @NonNull RelativeLayout serialRelatative,
      @NonNull TextView tvFireplace) {
    this.rootView = rootView;
    this.dealerRelatative = dealerRelatative;
    this.descriptionField = descriptionField;
    this.descriptionRelatative = descriptionRelatative;
    this.deviceSerialNumber = deviceSerialNumber;
    this.etDealer = etDealer;
    this.forms = forms;
    this.mode3Text = mode3Text;
    this.model3 = model3;
    this.modelField = modelField;
    this.modelRelatative = modelRelatative;
    this.modelsGrid = modelsGrid;
    this.saveButton = saveButton;
    this.saveButtonRelatative = saveButtonRelatative;
    this.scrollView = scrollView;
    this.serialRelatative = serialRelatative;
    this.tvFireplace = tvFireplace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityBleTapAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false. Otherwise parent.addView is called on
   * null.
   */
  @NonNull
  public static ActivityBleTapAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent.
    // Attaching is done afterwards, and bind always receives the root.
    View root = inflater.inflate(R.layout.activity_ble_tap_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose children carry all sixteen ids. The root cast happens
   * only in the final constructor call, after every lookup has passed.
   */
  @NonNull
  public static ActivityBleTapAddDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block. The statements after it run only then,
    // with id holding the id of the view that was not found.
    missingId: {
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
      // The expected class comes from this declaration. A view of another class under this id
      // throws a ClassCastException at the assignment instead of breaking out.
      ConstraintLayout forms = ViewBindings.findChildViewById(rootView, id);
      if (forms == null) {
        break missingId;
      }

      // mode3Text is checked before model3. If both are absent, only the mode3Text id is reported.
      id = R.id.mode3Text;
      TextView mode3Text = ViewBindings.findChildViewById(rootView, id);
      if (mode3Text == null) {
        break missingId;
      }

      id = R.id.model3;
      ImageView model3 = ViewBindings.findChildViewById(rootView, id);
      if (model3 == null) {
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

      id = R.id.modelsGrid;
      RelativeLayout modelsGrid = ViewBindings.findChildViewById(rootView, id);
      if (modelsGrid == null) {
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
      // This lookup also expects a ConstraintLayout. A ScrollView or other class under this id
      // fails the cast rather than being reported as missing.
      ConstraintLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serialRelatative;
      RelativeLayout serialRelatative = ViewBindings.findChildViewById(rootView, id);
      if (serialRelatative == null) {
        break missingId;
      }

      id = R.id.tv_fireplace;
      TextView tvFireplace = ViewBindings.findChildViewById(rootView, id);
      if (tvFireplace == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views. Several neighbouring parameters
      // share a type, such as the EditText fields and the RelativeLayout containers, so the
      // argument order must follow the constructor exactly, or fields would silently point at the
      // wrong views.
      return new ActivityBleTapAddDeviceBinding((RelativeLayout) rootView, dealerRelatative,
          descriptionField, descriptionRelatative, deviceSerialNumber, etDealer, forms, mode3Text,
          model3, modelField, modelRelatative, modelsGrid, saveButton, saveButtonRelatative,
          scrollView, serialRelatative, tvFireplace);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName converts
    // that id into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends binding, so callers never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
