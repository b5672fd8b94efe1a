package com.pratap.swipe;

import java.io.Serializable;

/**
 * Row type left over from the swipe list sample. ZonesActivity still declares its mDataSet as a
 * list of Student, but the swipe list now shows Zone rows (SwipeRecyclerViewAdapter), so nothing
 * is ever put in that list.
 */
public class Student implements Serializable {

    public Student() {
    }
}
