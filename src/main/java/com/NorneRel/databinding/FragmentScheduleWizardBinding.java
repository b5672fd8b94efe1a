/*
 * Binds the fragment_schedule_wizard layout: a LinearLayout root under which seven views are found
 * by ID, namely a divider, a header GridLayout, previous and next buttons, a ViewPager, a title
 * and a step strip. inflate builds the tree and hands it to bind. bind looks up the seven views in
 * alphabetical order of their field names and passes them to the private constructor. If any is
 * absent, it throws naming the first missing ID, and no binding is made.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;
import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomStepPagerStrip;

public final class FragmentScheduleWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class under R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final GridLayout header;

  @NonNull
  public final Button nextButton;

  /**
   * The androidx.viewpager ViewPager from the import, not ViewPager2. The layout's pager view must
   * be that class or a subclass.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final AutoResizeTextView scheduleTitle;

  @NonNull
  public final CustomStepPagerStrip strip;

  /**
   * Private, so only bind creates instances. Its two Button parameters sit apart, nextButton third
   * and prevButton fifth, and must stay in the same order as in the call in bind.
   */
  private FragmentScheduleWizardBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull GridLayout header, @NonNull Button nextButton, @NonNull ViewPager pager,
      @NonNull Button prevButton, @NonNull AutoResizeTextView scheduleTitle,
      @NonNull CustomStepPagerStrip strip) {
    this.rootView = rootView;
    this.divider = divider;
    this.header = header;
    this.nextButton = nextButton;
    this.pager = pager;
    this.prevButton = prevButton;
    this.scheduleTitle = scheduleTitle;
    this.strip = strip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so root is the layout's own LinearLayout, then adds it to parent
   * only when attachToParent is true. parent must be non-null then.
   */
  @NonNull
  public static FragmentScheduleWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleWizardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is set before each lookup so that break leaves it naming the view that was not found.
    // Lookups stop at the first miss; if both pager and strip are absent, only pager is reported.
    missingId: {
      id = R.id.divider;
      // divider is typed View, so only its absence can fail here, not a mismatch of class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      GridLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prev_button;
      Button prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      // AutoResizeTextView and CustomStepPagerStrip come from com.torvoto.ViewHelper. Their
      // lookups cast to those classes, so the layout must use them under schedule_title and strip.
      AutoResizeTextView scheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTitle == null) {
        break missingId;
      }

      id = R.id.strip;
      CustomStepPagerStrip strip = ViewBindings.findChildViewById(rootView, id);
      if (strip == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout and runs only after all seven lookups pass.
      return new FragmentScheduleWizardBinding((LinearLayout) rootView, divider, header, nextButton,
          pager, prevButton, scheduleTitle, strip);
    }
    // getResourceName gives the full package:type/entry name for the message, and throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
