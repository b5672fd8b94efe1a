/*
 * Wraps the inflated activity_zone_creation layout so callers reach each required child view
 * through a typed final field instead of looking views up by id. Both inflate overloads produce
 * the view tree and then pass its root to bind. bind is the only place that finds the child views,
 * checks that none is absent and calls the private constructor. A layout that lacks any of the
 * fifteen ids fails inside bind, as does one whose root is not a RelativeLayout, so every field of
 * an existing binding is non-null.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;
import com.torvoto.ViewHelper.AutoResizeTextView;

public final class ActivityZoneCreationBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the same view object that was passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout NewLocationRelatative;

    public final RelativeLayout fullAddressRelative;

    public final EditText fullAddressValue;

    public final GridLayout header;

    public final AutoResizeTextView headerTitle;

    public final FrameLayout mapFrame;

    public final RelativeLayout mapFrameRelative;

    public final RelativeLayout saveBtnRelative;

    public final Button saveButton;

    public final ImageButton saveButtontest2;

    public final RelativeLayout zoneLocationRelative;

    public final EditText zoneLocationValue;

    public final EditText zoneLovation;

    public final RelativeLayout zoneNameRelatative;

    public final EditText zoneNameValue;

    /**
     * Private so that instances come only from bind, after every argument has been checked for
     * null; it stores the references and does no lookups of its own.
     */
    private ActivityZoneCreationBinding(RelativeLayout rootView, RelativeLayout NewLocationRelatative,
            RelativeLayout fullAddressRelative, EditText fullAddressValue, GridLayout header,
            AutoResizeTextView headerTitle, FrameLayout mapFrame, RelativeLayout mapFrameRelative,
            RelativeLayout saveBtnRelative, Button saveButton, ImageButton saveButtontest2,
            RelativeLayout zoneLocationRelative, EditText zoneLocationValue, EditText zoneLovation,
            RelativeLayout zoneNameRelatative, EditText zoneNameValue) {
        this.rootView = rootView;
        this.NewLocationRelatative = NewLocationRelatative;
        this.fullAddressRelative = fullAddressRelative;
        this.fullAddressValue = fullAddressValue;
        this.header = header;
        this.headerTitle = headerTitle;
        this.mapFrame = mapFrame;
        this.mapFrameRelative = mapFrameRelative;
        this.saveBtnRelative = saveBtnRelative;
        this.saveButton = saveButton;
        this.saveButtontest2 = saveButtontest2;
        this.zoneLocationRelative = zoneLocationRelative;
        this.zoneLocationValue = zoneLocationValue;
        this.zoneLovation = zoneLovation;
        this.zoneNameRelatative = zoneNameRelatative;
        this.zoneNameValue = zoneNameValue;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    /**
     * Overload with no parent: the root gets no layout params from a parent and is not attached,
     * so the caller must place getRoot itself.
     */
    public static ActivityZoneCreationBinding inflate(LayoutInflater inflater) {
        return ActivityZoneCreationBinding.inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the true branch calls
     * parent.addView on it.
     */
    public static ActivityZoneCreationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets parent supply layout params for the root without attaching it;
        // attaching, if requested, happens by hand just below.
        View root = inflater.inflate(R.layout.activity_zone_creation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated elsewhere; rootView must be a RelativeLayout or the cast
     * at the end throws ClassCastException.
     */
    public static ActivityZoneCreationBinding bind(View rootView) {
        
        // Assigned before each lookup so that, after an early break, it still holds the id that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the exception;
        // the return is reached only when all fifteen lookups succeed.
        missingId: {
            id = R.id.NewLocationRelatative;
            // Lookups run in this fixed order and stop at the first failure: if header and
            // mapFrame were both absent, id would hold R.id.header at the break, and only that
            // name would appear in the message.
            RelativeLayout NewLocationRelatative = ViewBindings.findChildViewById(rootView, id);
            if (NewLocationRelatative == null) {
                break missingId;
            }
            id = R.id.fullAddressRelative;
            RelativeLayout fullAddressRelative = ViewBindings.findChildViewById(rootView, id);
            if (fullAddressRelative == null) {
                break missingId;
            }
            id = R.id.fullAddressValue;
            EditText fullAddressValue = ViewBindings.findChildViewById(rootView, id);
            if (fullAddressValue == null) {
                break missingId;
            }
            id = R.id.header;
            GridLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.headerTitle;
            AutoResizeTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }
            id = R.id.mapFrame;
            FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
            if (mapFrame == null) {
                break missingId;
            }
            id = R.id.mapFrameRelative;
            RelativeLayout mapFrameRelative = ViewBindings.findChildViewById(rootView, id);
            if (mapFrameRelative == null) {
                break missingId;
            }
            id = R.id.saveBtnRelative;
            RelativeLayout saveBtnRelative = ViewBindings.findChildViewById(rootView, id);
            if (saveBtnRelative == null) {
                break missingId;
            }
            id = R.id.saveButton;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.saveButtontest2;
            ImageButton saveButtontest2 = ViewBindings.findChildViewById(rootView, id);
            if (saveButtontest2 == null) {
                break missingId;
            }
            id = R.id.zoneLocationRelative;
            RelativeLayout zoneLocationRelative = ViewBindings.findChildViewById(rootView, id);
            if (zoneLocationRelative == null) {
                break missingId;
            }
            id = R.id.zoneLocationValue;
            EditText zoneLocationValue = ViewBindings.findChildViewById(rootView, id);
            if (zoneLocationValue == null) {
                break missingId;
            }
            id = R.id.zoneLovation;
            EditText zoneLovation = ViewBindings.findChildViewById(rootView, id);
            if (zoneLovation == null) {
                break missingId;
            }
            id = R.id.zoneNameRelatative;
            RelativeLayout zoneNameRelatative = ViewBindings.findChildViewById(rootView, id);
            if (zoneNameRelatative == null) {
                break missingId;
            }
            id = R.id.zoneNameValue;
            EditText zoneNameValue = ViewBindings.findChildViewById(rootView, id);
            if (zoneNameValue == null) {
                break missingId;
            }

            // Every view is known to be non-null here; the cast relies on the layout's root
            // element being a RelativeLayout.
            return new ActivityZoneCreationBinding((RelativeLayout) rootView, NewLocationRelatative,
                    fullAddressRelative, fullAddressValue, header, headerTitle, mapFrame, mapFrameRelative,
                    saveBtnRelative, saveButton, saveButtontest2, zoneLocationRelative, zoneLocationValue,
                    zoneLovation, zoneNameRelatative, zoneNameValue);
        }
        // getResourceName turns the numeric id into its full name of the form package:type/entry,
        // so the message names the view instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view always ends in this exception; callers never receive a binding with a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
