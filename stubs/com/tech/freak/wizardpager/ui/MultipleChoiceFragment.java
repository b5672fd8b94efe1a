// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.ui;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.tech.freak.wizardpager.model.Page;

import java.util.ArrayList;

/**
 * Page fragment of a MultipleFixedChoicePage: any options can be checked; the checked texts, in
 * list order, go to the page's SIMPLE_DATA_KEY as a string array list.
 */
public class MultipleChoiceFragment extends ChoiceListFragment {

    public static MultipleChoiceFragment create(String key) {
        MultipleChoiceFragment fragment = new MultipleChoiceFragment();
        fragment.setArguments(argsFor(key));
        return fragment;
    }

    @Override
    int choiceMode() {
        return ListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    int rowLayout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    @Override
    void restoreChecks(ListView listView) {
        ArrayList<String> selections = mPage.getData().getStringArrayList(Page.SIMPLE_DATA_KEY);
        if (selections == null) {
            return;
        }
        for (int i = 0; i < mChoices.size(); i++) {
            listView.setItemChecked(i, selections.contains(mChoices.get(i)));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SparseBooleanArray checked = l.getCheckedItemPositions();
        ArrayList<String> selections = new ArrayList<String>();
        for (int i = 0; i < mChoices.size(); i++) {
            if (checked != null && checked.get(i)) {
                selections.add(mChoices.get(i));
            }
        }
        mPage.getData().putStringArrayList(Page.SIMPLE_DATA_KEY, selections);
        mPage.notifyDataChanged();
    }
}
