/*
 * Defines a multi-choice wizard page for picking weekdays. setChoices fills the options with the
 * seven days followed by Everyday and Weekend, and createFragment builds the list screen for this
 * page's key. The screen writes the checked labels into the page data under SIMPLE_DATA_KEY, and
 * isCompleted and getReviewItems read that same list back.
 */
package com.torvoto.ViewHelper.CustomWizardPage.model;

import androidx.fragment.app.Fragment;

import com.torvoto.ViewHelper.CustomWizardPage.ui.CustomWeekDaysChoiceFragment;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.MultipleFixedChoicePage;
import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;

public class CustomWeekDaysChoicePage extends MultipleFixedChoicePage {
  /**
   * Labels shown as choices and stored as the selection; because of the order setChoices adds
   * them, Monday to Sunday sit at positions 0 to 6, Everyday at 7 and Weekend at 8.
   */
  public abstract static class ModelWeekdays {
    public static final String monday = "Monday";
    public static final String tuesday = "Tuesday";
    public static final String wednesday = "Wednesday";
    public static final String thursday = "Thursday";
    public static final String friday = "Friday";
    public static final String saturday = "Saturday";
    public static final String sunday = "Sunday";
    public static final String everyday = "Everyday";
    public static final String weekend = "Weekend";
  }

  public CustomWeekDaysChoicePage(ModelCallbacks callbacks, String title) {
    super(callbacks, title);
  }

  @Override
  public Fragment createFragment() {
    return CustomWeekDaysChoiceFragment.create(getKey());
  }

  @Override
  public void getReviewItems(ArrayList<ReviewItem> dest) {
    StringBuilder sb = new StringBuilder();
    ArrayList<String> selections = mData.getStringArrayList(SIMPLE_DATA_KEY);
    if (selections != null && selections.size() > 0){
      for(String selection : selections) {
        // The two shortcut labels are left out of the summary because picking them also checks the
        // days they cover, e.g. [Saturday, Sunday, Weekend] reads "Saturday, Sunday".
        if (selection.equals("Everyday") || selection.equals("Weekend")) {
          continue;
        } else {
          if (sb.length() > 0)
            sb.append(", ");
          sb.append(selection);
        }
      }
    }
    // With nothing selected, the item is still added, with empty text.
    dest.add(new ReviewItem(getTitle(), sb.toString(), getKey()));
  }

  @Override
  public boolean isCompleted() {
    ArrayList<String> selections = mData.getStringArrayList(SIMPLE_DATA_KEY);
    // The page is complete once at least one label, day or shortcut, is stored.
    return (selections != null && selections.size() > 0);
  }

  // Use this function instead of set for easy setting
  public SingleFixedChoicePage setChoices(){
    // Clearing first means repeated calls don't duplicate options; returning this as a
    // SingleFixedChoicePage compiles because this page is one, and it allows chained setup.
    mChoices.clear();
    mChoices.add(ModelWeekdays.monday);
    mChoices.add(ModelWeekdays.tuesday);
    mChoices.add(ModelWeekdays.wednesday);
    mChoices.add(ModelWeekdays.thursday);
    mChoices.add(ModelWeekdays.friday);
    mChoices.add(ModelWeekdays.saturday);
    mChoices.add(ModelWeekdays.sunday);
    mChoices.add(ModelWeekdays.everyday);
    mChoices.add(ModelWeekdays.weekend);
    return this;
  }
}
