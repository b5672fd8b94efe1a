// Stand-in for the unpublished WizardPager library (com.tech.freak.wizardpager): only the members this app calls, written from its callers.
package com.tech.freak.wizardpager.model;

import java.util.List;

/**
 * A page or a list of pages: something that can be searched by key and walked in order.
 */
public interface PageTreeNode {
    /** The page under {@code key} anywhere below this node, or null. */
    Page findByKey(String key);

    /** Appends the pages the user currently has to go through, following chosen branches only. */
    void flattenCurrentPageSequence(List<Page> dest);

    /** Appends every page below this node, chosen branch or not. */
    void flattenAllPages(List<Page> dest);
}
