/*
 * Binds R.layout.activity_register, whose root is a LinearLayout, to one Button, three EditTexts
 * and a TextView. inflate builds the tree and passes its root to bind. bind finds the five
 * children by id in a fixed order. It either returns a binding holding all of them or throws a
 * NullPointerException carrying the resource name of the first one missing. The fields are final,
 * so a binding never points at views from another tree.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bRegister;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmailAddress;

  /**
   * Shares the id R.id.etPassword with the login binding, but each bind searches only under its
   * own root, so the two lookups never mix.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView textView;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button bRegister,
      @NonNull EditText etConfirmPassword, @NonNull EditText etEmailAddress,
      @NonNull EditText etPassword, @NonNull TextView textView) {
    this.rootView = rootView;
    this.bRegister = bRegister;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmailAddress = etEmailAddress;
    this.etPassword = etPassword;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent. With
    // attachToParent true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bRegister;
      Button bRegister = ViewBindings.findChildViewById(rootView, id);
      if (bRegister == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etEmailAddress;
      EditText etEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((LinearLayout) rootView, bRegister, etConfirmPassword,
          etEmailAddress, etPassword, textView);
    }
    // For example, if bRegister is present but etConfirmPassword is not, id equals
    // R.id.etConfirmPassword at the break and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
