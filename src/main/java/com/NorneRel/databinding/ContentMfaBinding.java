/*
 * Binds the content_mfa layout, exposing its nine required child views as typed final fields.
 * inflate builds the view tree and passes the root to bind. bind checks each id in turn, leaves a
 * labeled block at the first view it cannot find and throws a NullPointerException naming that id.
 * When all nine are present, it creates the binding through the private constructor, so every
 * field of an instance is non-null.
 */
package com.NorneRel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.NorneRel.R;

public final class ContentMfaBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final EditText editTextMFACode;

    public final Button mfaButton;

    public final Space spaceMFA1;

    public final Space spaceMFA2;

    public final Space spaceMFA3;

    public final TextView textViewMFACodeLabel;

    public final TextView textViewMFACodeMessage;

    public final TextView textViewMFASubTitle;

    public final TextView textViewMFATitle;

    /**
     * Called only from bind, after every view has been checked for null; it only stores
     * references.
     */
    private ContentMfaBinding(RelativeLayout rootView, EditText editTextMFACode, Button mfaButton,
            Space spaceMFA1, Space spaceMFA2, Space spaceMFA3, TextView textViewMFACodeLabel,
            TextView textViewMFACodeMessage, TextView textViewMFASubTitle, TextView textViewMFATitle) {
        this.rootView = rootView;
        this.editTextMFACode = editTextMFACode;
        this.mfaButton = mfaButton;
        this.spaceMFA1 = spaceMFA1;
        this.spaceMFA2 = spaceMFA2;
        this.spaceMFA3 = spaceMFA3;
        this.textViewMFACodeLabel = textViewMFACodeLabel;
        this.textViewMFACodeMessage = textViewMFACodeMessage;
        this.textViewMFASubTitle = textViewMFASubTitle;
        this.textViewMFATitle = textViewMFATitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    /**
     * Equivalent to passing a null parent and false, leaving the caller to place getRoot itself.
     */
    public static ContentMfaBinding inflate(LayoutInflater inflater) {
        return ContentMfaBinding.inflate(inflater, null, false);
    }

    public static ContentMfaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Not attached during inflation; attaching with attachToParent true requires a non-null
        // parent for the addView call.
        View root = inflater.inflate(R.layout.content_mfa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentMfaBinding bind(View rootView) {
        
        int id;
        // id always holds the most recent lookup, so at a break it is the id of the view that was
        // not found.
        missingId: {
            id = R.id.editTextMFACode;
            EditText editTextMFACode = ViewBindings.findChildViewById(rootView, id);
            if (editTextMFACode == null) {
                break missingId;
            }
            // The resource id mfa_button backs the field mfaButton; the lookup uses only the
            // resource id.
            id = R.id.mfa_button;
            Button mfaButton = ViewBindings.findChildViewById(rootView, id);
            if (mfaButton == null) {
                break missingId;
            }
            id = R.id.space_MFA1;
            Space spaceMFA1 = ViewBindings.findChildViewById(rootView, id);
            if (spaceMFA1 == null) {
                break missingId;
            }
            id = R.id.space_MFA2;
            Space spaceMFA2 = ViewBindings.findChildViewById(rootView, id);
            if (spaceMFA2 == null) {
                break missingId;
            }
            id = R.id.space_MFA3;
            Space spaceMFA3 = ViewBindings.findChildViewById(rootView, id);
            if (spaceMFA3 == null) {
                break missingId;
            }
            id = R.id.textViewMFACodeLabel;
            TextView textViewMFACodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewMFACodeLabel == null) {
                break missingId;
            }
            id = R.id.textViewMFACodeMessage;
            TextView textViewMFACodeMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMFACodeMessage == null) {
                break missingId;
            }
            id = R.id.textViewMFASubTitle;
            TextView textViewMFASubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewMFASubTitle == null) {
                break missingId;
            }
            // Last lookup; if only textViewMFATitle is absent, every earlier check passes and the
            // message names this id alone.
            id = R.id.textViewMFATitle;
            TextView textViewMFATitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewMFATitle == null) {
                break missingId;
            }

            // Reached only when all nine views exist; the cast assumes the layout's root is a
            // RelativeLayout and throws ClassCastException otherwise.
            return new ContentMfaBinding((RelativeLayout) rootView, editTextMFACode, mfaButton,
                    spaceMFA1, spaceMFA2, spaceMFA3, textViewMFACodeLabel, textViewMFACodeMessage,
                    textViewMFASubTitle, textViewMFATitle);
        }
        // Resolves the failed id to a readable resource name so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
