/*
 * Gives typed access to the eight required child views of the activity_zones layout. inflate
 * produces the view tree and delegates to bind. bind looks up each id in turn and stops at the
 * first one it cannot find, reporting that id by name in a NullPointerException. Otherwise it
 * passes all eight views to the private constructor, so every public final field is non-null once
 * an instance exists.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ActivityZonesBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageButton addNewZone;

    public final TextView emptyView;

    public final GridLayout header;

    public final TextView headerTitle;

    public final ImageButton logoutButton;

    public final RecyclerView myRecyclerView;

    public final ImageButton termsInfo;

    public final GridView zoneLists;

    private ActivityZonesBinding(RelativeLayout rootView, ImageButton addNewZone, TextView emptyView,
            GridLayout header, TextView headerTitle, ImageButton logoutButton, RecyclerView myRecyclerView,
            ImageButton termsInfo, GridView zoneLists) {
        // Only bind calls this constructor, after checking each argument; it just stores the
        // references.
        this.rootView = rootView;
        this.addNewZone = addNewZone;
        this.emptyView = emptyView;
        this.header = header;
        this.headerTitle = headerTitle;
        this.logoutButton = logoutButton;
        this.myRecyclerView = myRecyclerView;
        this.termsInfo = termsInfo;
        this.zoneLists = zoneLists;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflates with no parent and without attaching, so the caller places getRoot itself.
     */
    public static ActivityZonesBinding inflate(LayoutInflater inflater) {
        return ActivityZonesBinding.inflate(inflater, null, false);
    }

    public static ActivityZonesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; it must be non-null when attachToParent is
        // true, since it is then used for addView.
        View root = inflater.inflate(R.layout.activity_zones, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityZonesBinding bind(View rootView) {
        
        int id;
        // id is overwritten before every lookup, so a break leaves it pointing at the first view
        // that was not found.
        missingId: {
            id = R.id.addNewZone;
            ImageButton addNewZone = ViewBindings.findChildViewById(rootView, id);
            if (addNewZone == null) {
                break missingId;
            }
            // The lookup uses the resource id empty_view, while the field is named emptyView;
            // renaming the field does not change which view is found.
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.header;
            GridLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.headerTitle;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }
            id = R.id.logoutButton;
            ImageButton logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }
            // As with empty_view, the resource id my_recycler_view and the field name
            // myRecyclerView differ in form only.
            id = R.id.my_recycler_view;
            RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }
            id = R.id.termsInfo;
            ImageButton termsInfo = ViewBindings.findChildViewById(rootView, id);
            if (termsInfo == null) {
                break missingId;
            }
            id = R.id.zoneLists;
            GridView zoneLists = ViewBindings.findChildViewById(rootView, id);
            if (zoneLists == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast requires the layout's root to
            // be a RelativeLayout.
            return new ActivityZonesBinding((RelativeLayout) rootView, addNewZone, emptyView, header,
                    headerTitle, logoutButton, myRecyclerView, termsInfo, zoneLists);
        }
        // Turns the failing numeric id into its resource name so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
