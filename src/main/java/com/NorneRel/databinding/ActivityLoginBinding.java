/*
 * Binds the login screen layout to typed view references. inflate builds the view tree from
 * R.layout.activity_login and passes its root to bind. bind finds nine required child views by id
 * and throws a NullPointerException naming the first one absent; if all are found, it hands the
 * root and the nine views to the private constructor. Every field is final and set once, so a
 * binding stays tied to the tree it was made from, and getRoot returns that tree's LinearLayout
 * root.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the given view to LinearLayout, so a root of any other type
   * fails with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bForgetPassword;

  @NonNull
  public final TextView bLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final ImageView facebookButton;

  @NonNull
  public final ImageView googleButton;

  /**
   * Looked up under R.id.login_button, whose spelling differs from the field name; it is typed as
   * the LoginButton widget and is separate from the ImageView facebookButton.
   */
  @NonNull
  public final LoginButton loginButton;

  /**
   * Looked up under R.id.sign_in_google_button; it is typed as SignInButton and is separate from
   * the ImageView googleButton.
   */
  @NonNull
  public final SignInButton signInGoogleButton;

  @NonNull
  public final TextView tvRegisterLink;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView bForgetPassword,
      @NonNull TextView bLogin, @NonNull EditText etPassword, @NonNull EditText etUserEmail,
      @NonNull ImageView facebookButton, @NonNull ImageView googleButton,
      @NonNull LoginButton loginButton, @NonNull SignInButton signInGoogleButton,
      @NonNull TextView tvRegisterLink) {
    this.rootView = rootView;
    this.bForgetPassword = bForgetPassword;
    this.bLogin = bLogin;
    this.etPassword = etPassword;
    this.etUserEmail = etUserEmail;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.loginButton = loginButton;
    this.signInGoogleButton = signInGoogleButton;
    this.tvRegisterLink = tvRegisterLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // is the view bind expects; attaching is then done by hand below. A true attachToParent needs
    // a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bForgetPassword;
      TextView bForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (bForgetPassword == null) {
        break missingId;
      }

      id = R.id.bLogin;
      TextView bLogin = ViewBindings.findChildViewById(rootView, id);
      if (bLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUserEmail;
      EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      ImageView facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.googleButton;
      ImageView googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.sign_in_google_button;
      SignInButton signInGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signInGoogleButton == null) {
        break missingId;
      }

      id = R.id.tvRegisterLink;
      TextView tvRegisterLink = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterLink == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, bForgetPassword, bLogin, etPassword,
          etUserEmail, facebookButton, googleButton, loginButton, signInGoogleButton,
          tvRegisterLink);
    }
    // Reached only through a break, so id still holds the first missing view's id. For example, if
    // etPassword and tvRegisterLink are both absent, the break at etPassword fires and
    // etPassword's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
