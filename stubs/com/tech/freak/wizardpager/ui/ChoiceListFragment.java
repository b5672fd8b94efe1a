// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the single and multiple choice page fragments: a title above a list of the
 * page's options, built in code (no library layout needed).
 */
abstract class ChoiceListFragment extends ListFragment {
    static final String ARG_KEY = "key";

    protected PageFragmentCallbacks mCallbacks;
    protected String mKey;
    protected Page mPage;
    protected List<String> mChoices;

    static Bundle argsFor(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        return args;
    }

    /** ListView.CHOICE_MODE_SINGLE or CHOICE_MODE_MULTIPLE. */
    abstract int choiceMode();

    /** Android list row layout for the mode. */
    abstract int rowLayout();

    /** Checks the rows matching the page's current data. */
    abstract void restoreChecks(ListView listView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        mCallbacks = (PageFragmentCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = requireArguments().getString(ARG_KEY);
        mPage = mCallbacks.onGetPage(mKey);
        SingleFixedChoicePage choicePage = (SingleFixedChoicePage) mPage;
        mChoices = new ArrayList<String>();
        for (int i = 0; i < choicePage.getOptionCount(); i++) {
            mChoices.add(choicePage.getOptionAt(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(mPage.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setChoiceMode(choiceMode());
        setListAdapter(new ArrayAdapter<String>(requireContext(), rowLayout(),
                android.R.id.text1, mChoices));
        restoreChecks(listView);
    }
}
