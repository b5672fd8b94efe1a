/*
 * Binds the splash_screen layout, whose RelativeLayout root holds a SimpleDraweeView, which is the
 * only required child. inflate builds the tree and passes the root to bind. bind looks the logo up
 * by id and, if it is absent, throws with the logo's resource name, so a returned binding always
 * holds a non-null logo.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView splashScreenLogo;

  private SplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView splashScreenLogo) {
    this.rootView = rootView;
    this.splashScreenLogo = splashScreenLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true, the parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    missingId: {
      id = R.id.splashScreenLogo;
      // Only descendants are searched, so a root carrying this id would not satisfy the lookup.
      // The result is cast to SimpleDraweeView on assignment.
      SimpleDraweeView splashScreenLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashScreenLogo == null) {
        break missingId;
      }

      return new SplashScreenBinding((RelativeLayout) rootView, splashScreenLogo);
    }
    // The only id that can be here is R.id.splashScreenLogo, so the message always names the logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
