/*
 * Binds the zone_grid_item layout: a RelativeLayout root holding an ImageView, an
 * AutoResizeTextView and a TextView. inflate creates the tree, optionally adds it to the parent,
 * and hands the root to bind. bind checks the three ids in the order imageView1,
 * zoneLocationField, zoneName, and throws with the resource name of the first missing one.
 * Successful binding yields non-null fields.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ZoneGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * Declared as AutoResizeTextView rather than plain TextView, so the view found under this id
   * must be of that class.
   */
  @NonNull
  public final AutoResizeTextView zoneLocationField;

  @NonNull
  public final TextView zoneName;

  private ZoneGridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1,
      @NonNull AutoResizeTextView zoneLocationField, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.zoneLocationField = zoneLocationField;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.zone_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneGridItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.zoneLocationField;
      // The assignment casts the lookup result, so a plain TextView under this id throws
      // ClassCastException, not the missing-view error.
      AutoResizeTextView zoneLocationField = ViewBindings.findChildViewById(rootView, id);
      if (zoneLocationField == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a RelativeLayout fails at
      // this cast.
      return new ZoneGridItemBinding((RelativeLayout) rootView, imageView1, zoneLocationField,
          zoneName);
    }
    // For example, if only zoneName is absent, the first two checks pass and id holds
    // R.id.zoneName here, so the message names zoneName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
