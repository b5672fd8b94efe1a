// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice page whose choice decides which pages follow it. Every choice is added with
 * {@link #addBranch}; the pages of a branch are keyed "choice:title".
 */
public class BranchPage extends SingleFixedChoicePage {
    private final List<Branch> mBranches = new ArrayList<Branch>();
    /** The choice the current page sequence was last built for. */
    private String mLastBranchChoice;

    public BranchPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    /** Adds {@code choice} as an option; picking it puts {@code childPages} after this page. */
    public BranchPage addBranch(String choice, Page... childPages) {
        PageList childList = new PageList(childPages);
        for (Page page : childList) {
            page.setParentKey(choice);
        }
        mBranches.add(new Branch(choice, childList));
        mChoices.add(choice);
        return this;
    }

    @Override
    public Page findByKey(String key) {
        if (getKey().equals(key)) {
            return this;
        }
        for (Branch branch : mBranches) {
            Page found = branch.childPageList.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(List<Page> dest) {
        dest.add(this);
        Branch chosen = findBranch(mData.getString(SIMPLE_DATA_KEY));
        if (chosen != null) {
            chosen.childPageList.flattenCurrentPageSequence(dest);
        }
    }

    @Override
    public void flattenAllPages(List<Page> dest) {
        dest.add(this);
        for (Branch branch : mBranches) {
            branch.childPageList.flattenAllPages(dest);
        }
    }

    @Override
    public void notifyDataChanged() {
        String choice = mData.getString(SIMPLE_DATA_KEY);
        boolean treeChanged = !TextUtils.equals(choice, mLastBranchChoice);
        mLastBranchChoice = choice;
        if (treeChanged && mCallbacks != null) {
            mCallbacks.onPageTreeChanged();
        }
        super.notifyDataChanged();
    }

    private Branch findBranch(String choice) {
        if (choice == null) {
            return null;
        }
        for (Branch branch : mBranches) {
            if (branch.choice.equals(choice)) {
                return branch;
            }
        }
        return null;
    }

    private static class Branch {
        final String choice;
        final PageList childPageList;

        Branch(String choice, PageList childPageList) {
            this.choice = choice;
            this.childPageList = childPageList;
        }
    }
}
