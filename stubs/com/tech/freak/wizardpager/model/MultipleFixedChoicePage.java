// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import androidx.fragment.app.Fragment;

import com.tech.freak.wizardpager.ui.MultipleChoiceFragment;

import java.util.ArrayList;

/**
 * A fixed-choice page where any number of options may be picked; the picked options are stored
 * as a string array list under SIMPLE_DATA_KEY.
 */
public class MultipleFixedChoicePage extends SingleFixedChoicePage {

    public MultipleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return MultipleChoiceFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> selections = mData.getStringArrayList(SIMPLE_DATA_KEY);
        if (selections != null) {
            for (String selection : selections) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(selection);
            }
        }
        dest.add(new ReviewItem(getTitle(), sb.toString(), getKey()));
    }

    @Override
    public boolean isCompleted() {
        ArrayList<String> selections = mData.getStringArrayList(SIMPLE_DATA_KEY);
        return selections != null && !selections.isEmpty();
    }
}
