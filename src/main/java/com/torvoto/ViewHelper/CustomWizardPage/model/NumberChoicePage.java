/*
 * Wizard page holding one integer, stored as text under SIMPLE_DATA_KEY, with a minimum and
 * maximum exposed through getters; createFragment builds the fragment for this page's key.
 */
package com.torvoto.ViewHelper.CustomWizardPage.model;

import androidx.fragment.app.Fragment;

import com.torvoto.ViewHelper.CustomWizardPage.ui.NumberChoiceFragment;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class NumberChoicePage extends Page {
  protected int mMin;
  protected int mMax;
  public NumberChoicePage(ModelCallbacks callbacks, String title) {
    super(callbacks, title);
  }

  @Override
  public Fragment createFragment() {
    return NumberChoiceFragment.create(getKey());
  }

  @Override
  public void getReviewItems(ArrayList<ReviewItem> dest) {
    // The review text is the stored string as it is, so it is null if no value was ever set.
    dest.add(new ReviewItem(getTitle(), mData.getString(Page.SIMPLE_DATA_KEY), getKey()));
  }

  /**
   * Resets the value to min, so calling this after setValue discards that value; min and max
   * aren't compared.
   */
  public NumberChoicePage setMinMax(int min, int max){
    mMin = min;
    mMax = max;
    setValue(min);    // Set default value.
    return this;
  }

  public int getmMin() {
    return mMin;
  }

  public int getmMax() {
    return mMax;
  }

  public NumberChoicePage setValue(int value){
    // For example, setValue(5) stores "5"; the value isn't checked against the range.
    mData.putString(Page.SIMPLE_DATA_KEY, value + "");
    return this;
  }
}
