/*
 * Binds the reusable_battery_page layout: a LinearLayout root holding a GridLayout header, an
 * image, a cancel button and four text views. inflate builds the tree and passes it to bind. bind
 * resolves the seven child ids in turn and creates the binding only when every one is found; the
 * first missing id stops it with a NullPointerException naming that resource.
 * batteryInfoPageLayout is the root itself, so that field and getRoot return the same
 * LinearLayout.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ReusableBatteryPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout batteryHeader;

  @NonNull
  public final ImageView batteryImage;

  /**
   * This field aliases rootView. bind fills it from the root rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout batteryInfoPageLayout;

  @NonNull
  public final TextView batteryMessage;

  @NonNull
  public final ImageButton cancelInBatteryInfoButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView line2;

  private ReusableBatteryPageBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout batteryHeader, @NonNull ImageView batteryImage,
      @NonNull LinearLayout batteryInfoPageLayout, @NonNull TextView batteryMessage,
      @NonNull ImageButton cancelInBatteryInfoButton, @NonNull TextView headerTitle,
      @NonNull TextView line, @NonNull TextView line2) {
    this.rootView = rootView;
    this.batteryHeader = batteryHeader;
    this.batteryImage = batteryImage;
    this.batteryInfoPageLayout = batteryInfoPageLayout;
    this.batteryMessage = batteryMessage;
    this.cancelInBatteryInfoButton = cancelInBatteryInfoButton;
    this.headerTitle = headerTitle;
    this.line = line;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReusableBatteryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReusableBatteryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false means parent only supplies layout params. Attaching, if it is
    // asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.reusable_battery_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReusableBatteryPageBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.battery_header;
      GridLayout batteryHeader = ViewBindings.findChildViewById(rootView, id);
      if (batteryHeader == null) {
        break missingId;
      }

      id = R.id.battery_image;
      ImageView batteryImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryImage == null) {
        break missingId;
      }

      // This is taken between the image lookup and the message lookup and has no null check. The
      // cast throws ClassCastException for a root that is not a LinearLayout, so that failure
      // appears only after batteryHeader and batteryImage were found.
      LinearLayout batteryInfoPageLayout = (LinearLayout) rootView;

      id = R.id.batteryMessage;
      TextView batteryMessage = ViewBindings.findChildViewById(rootView, id);
      if (batteryMessage == null) {
        break missingId;
      }

      id = R.id.cancelInBatteryInfoButton;
      ImageButton cancelInBatteryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelInBatteryInfoButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded. The second cast of the same
      // root repeats the one made for batteryInfoPageLayout.
      return new ReusableBatteryPageBinding((LinearLayout) rootView, batteryHeader, batteryImage,
          batteryInfoPageLayout, batteryMessage, cancelInBatteryInfoButton, headerTitle, line,
          line2);
    }
    // Only the first missing id is named. For example, if line2 is reported, every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
