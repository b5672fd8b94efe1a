/*
 * Binds the content_choose_mfa layout, giving typed final fields for its five required child
 * views. inflate creates the view tree and hands it to bind. bind checks each id in a fixed order
 * and throws on the first absent one; otherwise it builds the binding through the private
 * constructor.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ContentChooseMfaBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final Button buttonChooseMfaCancel;

    public final ListView listViewMfaOptions;

    public final Space spaceChooseMFA1;

    public final Space spaceChooseMFA2;

    public final TextView textViewChooseMFATitle;

    private ContentChooseMfaBinding(RelativeLayout rootView, Button buttonChooseMfaCancel,
            ListView listViewMfaOptions, Space spaceChooseMFA1, Space spaceChooseMFA2,
            TextView textViewChooseMFATitle) {
        // Fields are set once here and never reassigned; bind guarantees none is null.
        this.rootView = rootView;
        this.buttonChooseMfaCancel = buttonChooseMfaCancel;
        this.listViewMfaOptions = listViewMfaOptions;
        this.spaceChooseMFA1 = spaceChooseMFA1;
        this.spaceChooseMFA2 = spaceChooseMFA2;
        this.textViewChooseMFATitle = textViewChooseMFATitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    /**
     * Same as the three-argument overload with a null parent and no attaching.
     */
    public static ContentChooseMfaBinding inflate(LayoutInflater inflater) {
        return ContentChooseMfaBinding.inflate(inflater, null, false);
    }

    public static ContentChooseMfaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so attaching can be done separately below; with
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.content_choose_mfa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentChooseMfaBinding bind(View rootView) {
        
        int id;
        // Leaving this block with break skips the return and leads to the exception below it, with
        // id still holding the failed lookup.
        missingId: {
            id = R.id.buttonChooseMfaCancel;
            Button buttonChooseMfaCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonChooseMfaCancel == null) {
                break missingId;
            }
            id = R.id.listViewMfaOptions;
            ListView listViewMfaOptions = ViewBindings.findChildViewById(rootView, id);
            if (listViewMfaOptions == null) {
                break missingId;
            }
            // The resource id space_Choose_MFA1 maps to the field spaceChooseMFA1; the lookup
            // depends only on the resource id.
            id = R.id.space_Choose_MFA1;
            Space spaceChooseMFA1 = ViewBindings.findChildViewById(rootView, id);
            if (spaceChooseMFA1 == null) {
                break missingId;
            }
            id = R.id.space_Choose_MFA2;
            Space spaceChooseMFA2 = ViewBindings.findChildViewById(rootView, id);
            if (spaceChooseMFA2 == null) {
                break missingId;
            }
            id = R.id.textViewChooseMFATitle;
            TextView textViewChooseMFATitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewChooseMFATitle == null) {
                break missingId;
            }

            // All five views were found; the cast throws ClassCastException if the layout's root
            // is not a RelativeLayout.
            return new ContentChooseMfaBinding((RelativeLayout) rootView, buttonChooseMfaCancel,
                    listViewMfaOptions, spaceChooseMFA1, spaceChooseMFA2, textViewChooseMFATitle);
        }
        // Converts the id of the first missing view into its resource name for the message, so a
        // missing listViewMfaOptions is reported by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
