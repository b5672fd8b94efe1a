package com.torvoto.ViewHelper.CustomWizardPage.model;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.torvoto.ViewHelper.CustomWizardPage.ui.TimePickerFragment;
import com.torvoto.ViewHelper.SimpleHHMMFormat;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

/**
 * Wizard page whose value is a time of day, stored under SIMPLE_DATA_KEY as zero-padded 24-hour
 * "HH:MM" text (SimpleHHMMFormat.toString), which SchedulesActivity parses back with
 * SimpleHHMMFormat(String).
 */
public class TimePage extends Page {

  public TimePage(ModelCallbacks callbacks, String title) {
    super(callbacks, title);
  }

  @Override
  public Fragment createFragment() {
    return TimePickerFragment.create(getKey());
  }

  /**
   * Shown in the 12-hour form, e.g. "10:20 AM".
   */
  @Override
  public void getReviewItems(ArrayList<ReviewItem> dest) {
    String value = mData.getString(SIMPLE_DATA_KEY);
    String display = TextUtils.isEmpty(value)
        ? ""
        : new SimpleHHMMFormat(value).toString12HourForm().trim();
    dest.add(new ReviewItem(getTitle(), display, getKey()));
  }

  @Override
  public boolean isCompleted() {
    return !TextUtils.isEmpty(mData.getString(SIMPLE_DATA_KEY));
  }

  /**
   * Pre-fills the time. Out-of-range values become 0, as in SimpleHHMMFormat(int, int).
   */
  public TimePage setTime(int hour, int minute) {
    mData.putString(SIMPLE_DATA_KEY, new SimpleHHMMFormat(hour, minute).toString());
    return this;
  }

  @Override
  public TimePage setRequired(boolean required) {
    super.setRequired(required);
    return this;
  }
}
