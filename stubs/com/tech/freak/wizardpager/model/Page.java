// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a wizard. Its answer lives in {@link #getData()}; simple pages keep it under
 * {@link #SIMPLE_DATA_KEY}. A page inside a branch is keyed "choice:title", a top-level page by
 * its title.
 */
public abstract class Page implements PageTreeNode {
    /** Key of the single value a simple page stores in its data bundle. */
    public static final String SIMPLE_DATA_KEY = "_";

    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mTitle;
    protected boolean mRequired = false;
    protected String mParentKey;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
    }

    public abstract Fragment createFragment();

    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getKey() {
        return (mParentKey != null) ? mParentKey + ":" + mTitle : mTitle;
    }

    /** Set by the branch that holds this page; the choice becomes the prefix of the key. */
    void setParentKey(String parentKey) {
        mParentKey = parentKey;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    /** Pages without a notion of "answered" count as complete. */
    public boolean isCompleted() {
        return true;
    }

    /** Replaces the answer (used when a saved model is loaded) and tells the model. */
    public void resetData(Bundle data) {
        mData = (data != null) ? data : new Bundle();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (mCallbacks != null) {
            mCallbacks.onPageDataChanged(this);
        }
    }

    @Override
    public Page findByKey(String key) {
        return getKey().equals(key) ? this : null;
    }

    @Override
    public void flattenCurrentPageSequence(List<Page> dest) {
        dest.add(this);
    }

    @Override
    public void flattenAllPages(List<Page> dest) {
        dest.add(this);
    }
}
