/*
 * Binds the zone contents layout, rooted at a RelativeLayout, to six typed child views: a button,
 * a header layout with its title, a grid, a progress bar and a refresh image button. inflate
 * creates the root and passes it to bind. bind checks the children by ID in order and either
 * returns a fully populated object or throws for the first ID not found.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityZoneContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addNewDevice;

  /**
   * This header is a RelativeLayout, while the timer binding reads a view with the same
   * R.id.header as a GridLayout. The type is fixed by each layout, so the two are not
   * interchangeable.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final GridView lists;

  @NonNull
  public final ProgressBar pbProtection;

  @NonNull
  public final ImageButton refresh;

  private ActivityZoneContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addNewDevice, @NonNull RelativeLayout header, @NonNull TextView headerTitle,
      @NonNull GridView lists, @NonNull ProgressBar pbProtection, @NonNull ImageButton refresh) {
    this.rootView = rootView;
    this.addNewDevice = addNewDevice;
    this.header = header;
    this.headerTitle = headerTitle;
    this.lists = lists;
    this.pbProtection = pbProtection;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoneContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoneContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attaching under this method's control. A
    // true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_zone_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoneContentsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addNewDevice;
      Button addNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (addNewDevice == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.lists;
      GridView lists = ViewBindings.findChildViewById(rootView, id);
      if (lists == null) {
        break missingId;
      }

      id = R.id.pbProtection;
      ProgressBar pbProtection = ViewBindings.findChildViewById(rootView, id);
      if (pbProtection == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Every reference is non-null here, because each null result has already broken out of the
      // block.
      return new ActivityZoneContentsBinding((RelativeLayout) rootView, addNewDevice, header,
          headerTitle, lists, pbProtection, refresh);
    }
    // id names the failed lookup, since each step sets it first. With header present and
    // headerTitle absent, the message reports headerTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
