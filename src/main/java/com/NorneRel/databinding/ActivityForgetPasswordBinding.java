/*
 * Binds the button and the two text fields of layout activity_forget_password to typed fields.
 * inflate reads the layout and hands its root to bind. bind looks up the button, the email field
 * and then the username field, and throws a NullPointerException naming the first id it cannot
 * find. The root is cast to LinearLayout and returned by getRoot.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bForgetPassword;

  @NonNull
  public final EditText etEmailAddress;

  @NonNull
  public final EditText etUsername;

  /**
   * Only bind calls this constructor, and only after all three lookups have returned non-null
   * views.
   */
  private ActivityForgetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button bForgetPassword, @NonNull EditText etEmailAddress,
      @NonNull EditText etUsername) {
    this.rootView = rootView;
    this.bForgetPassword = bForgetPassword;
    this.etEmailAddress = etEmailAddress;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the return value is the layout root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup covers only views beneath rootView. If the button and a text field were both
      // absent, the button would be reported, since it is checked first.
      id = R.id.bForgetPassword;
      Button bForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (bForgetPassword == null) {
        break missingId;
      }

      id = R.id.etEmailAddress;
      EditText etEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even though every
      // child was found.
      return new ActivityForgetPasswordBinding((LinearLayout) rootView, bForgetPassword,
          etEmailAddress, etUsername);
    }
    // Reports the resource name of the failed id, for example "com.NorneRel:id/etUsername".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
