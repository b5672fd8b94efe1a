// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.ui;

import android.view.View;
import android.widget.ListView;

import com.tech.freak.wizardpager.model.Page;

/**
 * Page fragment of a SingleFixedChoicePage (and BranchPage): one option can be checked; its text
 * goes to the page's SIMPLE_DATA_KEY.
 */
public class SingleChoiceFragment extends ChoiceListFragment {

    public static SingleChoiceFragment create(String key) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setArguments(argsFor(key));
        return fragment;
    }

    @Override
    int choiceMode() {
        return ListView.CHOICE_MODE_SINGLE;
    }

    @Override
    int rowLayout() {
        return android.R.layout.simple_list_item_single_choice;
    }

    @Override
    void restoreChecks(ListView listView) {
        String selection = mPage.getData().getString(Page.SIMPLE_DATA_KEY);
        int index = (selection != null) ? mChoices.indexOf(selection) : -1;
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mPage.getData().putString(Page.SIMPLE_DATA_KEY, mChoices.get(position));
        mPage.notifyDataChanged();
    }
}
