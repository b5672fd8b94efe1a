// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of pages: the root of a wizard, or the pages of one branch.
 */
public class PageList extends ArrayList<Page> implements PageTreeNode {

    public PageList(Page... pages) {
        Collections.addAll(this, pages);
    }

    @Override
    public Page findByKey(String key) {
        for (Page page : this) {
            Page found = page.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(List<Page> dest) {
        for (Page page : this) {
            page.flattenCurrentPageSequence(dest);
        }
    }

    @Override
    public void flattenAllPages(List<Page> dest) {
        for (Page page : this) {
            page.flattenAllPages(dest);
        }
    }
}
