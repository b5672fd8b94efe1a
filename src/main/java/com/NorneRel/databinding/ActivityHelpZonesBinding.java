/*
 * Binds the activity_help_zones layout under a RelativeLayout root. Its views are a header with
 * its title, a WebView, two auto-resizing text views for an email address and a user ID, a button,
 * and a LinearLayout. Instances come only from bind, reached directly or through the inflate
 * methods, and bind resolves all seven views before building the object.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityHelpZonesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button blogout;

  @NonNull
  public final LinearLayout glBottom;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final AutoResizeTextView headerTitle;

  /**
   * The WebView is bound like any other view, and bind neither configures it nor loads content
   * into it.
   */
  @NonNull
  public final WebView helpPage;

  @NonNull
  public final AutoResizeTextView tvEmailAddress;

  @NonNull
  public final AutoResizeTextView tvUserID;

  /**
   * The constructor is private, so every instance passes through bind's null checks first.
   */
  private ActivityHelpZonesBinding(@NonNull RelativeLayout rootView, @NonNull Button blogout,
      @NonNull LinearLayout glBottom, @NonNull GridLayout header,
      @NonNull AutoResizeTextView headerTitle, @NonNull WebView helpPage,
      @NonNull AutoResizeTextView tvEmailAddress, @NonNull AutoResizeTextView tvUserID) {
    this.rootView = rootView;
    this.blogout = blogout;
    this.glBottom = glBottom;
    this.header = header;
    this.headerTitle = headerTitle;
    this.helpPage = helpPage;
    this.tvEmailAddress = tvEmailAddress;
    this.tvUserID = tvUserID;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpZonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpZonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachment is done below. So
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_help_zones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpZonesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in name order, and a miss breaks out with id set to that view. If helpPage is
    // absent, the message names helpPage even though the four views before it were found.
    missingId: {
      id = R.id.blogout;
      Button blogout = ViewBindings.findChildViewById(rootView, id);
      if (blogout == null) {
        break missingId;
      }

      id = R.id.glBottom;
      LinearLayout glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      AutoResizeTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.helpPage;
      WebView helpPage = ViewBindings.findChildViewById(rootView, id);
      if (helpPage == null) {
        break missingId;
      }

      id = R.id.tvEmailAddress;
      AutoResizeTextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tvUserID;
      AutoResizeTextView tvUserID = ViewBindings.findChildViewById(rootView, id);
      if (tvUserID == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A root of another type would throw
      // ClassCastException here, not the missing-view exception.
      return new ActivityHelpZonesBinding((RelativeLayout) rootView, blogout, glBottom, header,
          headerTitle, helpPage, tvEmailAddress, tvUserID);
    }
    // getResourceName turns the ID left by the failed lookup into a name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
