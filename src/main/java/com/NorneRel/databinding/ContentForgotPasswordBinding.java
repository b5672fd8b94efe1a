/*
 * Binds the content_forgot_password layout, exposing its eleven required child views as typed
 * final fields. Either inflate overload builds the view tree and passes the root to bind. bind
 * looks up each id in the order listed and uses a labeled block to jump to a single error path on
 * the first miss. There it reports the missing id by name in a NullPointerException; if nothing is
 * missing, it calls the private constructor, so a constructed binding never holds a null view.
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

public final class ContentForgotPasswordBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final Button ForgotPasswordButton;

    public final EditText editTextForgotPasswordCode;

    public final EditText editTextForgotPasswordPass;

    public final Space spaceConfirm1;

    public final Space spaceConfirm1A;

    public final Space spaceConfirm2;

    public final TextView textViewForgotPasswordCodeLabel;

    public final TextView textViewForgotPasswordCodeMessage;

    public final TextView textViewForgotPasswordMessage;

    public final TextView textViewForgotPasswordUserIdLabel;

    public final TextView textViewForgotPasswordUserIdMessage;

    /**
     * Private and used only by bind; it stores each already-checked reference and performs no
     * lookups.
     */
    private ContentForgotPasswordBinding(RelativeLayout rootView, Button ForgotPasswordButton,
            EditText editTextForgotPasswordCode, EditText editTextForgotPasswordPass,
            Space spaceConfirm1, Space spaceConfirm1A, Space spaceConfirm2,
            TextView textViewForgotPasswordCodeLabel, TextView textViewForgotPasswordCodeMessage,
            TextView textViewForgotPasswordMessage, TextView textViewForgotPasswordUserIdLabel,
            TextView textViewForgotPasswordUserIdMessage) {
        // The root is kept apart from the public fields and is reachable only through getRoot.
        this.rootView = rootView;
        this.ForgotPasswordButton = ForgotPasswordButton;
        this.editTextForgotPasswordCode = editTextForgotPasswordCode;
        this.editTextForgotPasswordPass = editTextForgotPasswordPass;
        this.spaceConfirm1 = spaceConfirm1;
        this.spaceConfirm1A = spaceConfirm1A;
        this.spaceConfirm2 = spaceConfirm2;
        this.textViewForgotPasswordCodeLabel = textViewForgotPasswordCodeLabel;
        this.textViewForgotPasswordCodeMessage = textViewForgotPasswordCodeMessage;
        this.textViewForgotPasswordMessage = textViewForgotPasswordMessage;
        this.textViewForgotPasswordUserIdLabel = textViewForgotPasswordUserIdLabel;
        this.textViewForgotPasswordUserIdMessage = textViewForgotPasswordUserIdMessage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
    
    /**
     * Delegates with a null parent and attachToParent false, so no layout params come from a
     * parent and nothing is attached.
     */
    public static ContentForgotPasswordBinding inflate(LayoutInflater inflater) {
        return ContentForgotPasswordBinding.inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is then added to it
     * with addView.
     */
    public static ContentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent provide layout params,
        // and attaching is left to the explicit branch that follows.
        View root = inflater.inflate(R.layout.content_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentForgotPasswordBinding bind(View rootView) {
        
        int id;
        // Breaking out of this block is the only way to reach the exception; falling off its end
        // cannot happen because the block ends in a return.
        missingId: {
            // The resource id ForgotPassword_button backs the field ForgotPasswordButton; only the
            // resource id matters for the lookup.
            id = R.id.ForgotPassword_button;
            Button ForgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (ForgotPasswordButton == null) {
                break missingId;
            }
            id = R.id.editTextForgotPasswordCode;
            EditText editTextForgotPasswordCode = ViewBindings.findChildViewById(rootView, id);
            if (editTextForgotPasswordCode == null) {
                break missingId;
            }
            id = R.id.editTextForgotPasswordPass;
            EditText editTextForgotPasswordPass = ViewBindings.findChildViewById(rootView, id);
            if (editTextForgotPasswordPass == null) {
                break missingId;
            }
            // Order decides which id is reported: if both space_confirm_1 and space_confirm_2 were
            // missing, the break happens here with id equal to R.id.space_confirm_1.
            id = R.id.space_confirm_1;
            Space spaceConfirm1 = ViewBindings.findChildViewById(rootView, id);
            if (spaceConfirm1 == null) {
                break missingId;
            }
            id = R.id.space_confirm_1A;
            Space spaceConfirm1A = ViewBindings.findChildViewById(rootView, id);
            if (spaceConfirm1A == null) {
                break missingId;
            }
            id = R.id.space_confirm_2;
            Space spaceConfirm2 = ViewBindings.findChildViewById(rootView, id);
            if (spaceConfirm2 == null) {
                break missingId;
            }
            id = R.id.textViewForgotPasswordCodeLabel;
            TextView textViewForgotPasswordCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgotPasswordCodeLabel == null) {
                break missingId;
            }
            id = R.id.textViewForgotPasswordCodeMessage;
            TextView textViewForgotPasswordCodeMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgotPasswordCodeMessage == null) {
                break missingId;
            }
            id = R.id.textViewForgotPasswordMessage;
            TextView textViewForgotPasswordMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgotPasswordMessage == null) {
                break missingId;
            }
            id = R.id.textViewForgotPasswordUserIdLabel;
            TextView textViewForgotPasswordUserIdLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgotPasswordUserIdLabel == null) {
                break missingId;
            }
            id = R.id.textViewForgotPasswordUserIdMessage;
            TextView textViewForgotPasswordUserIdMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgotPasswordUserIdMessage == null) {
                break missingId;
            }

            // All eleven lookups succeeded; the cast requires the layout's root element to be a
            // RelativeLayout, or ClassCastException is thrown.
            return new ContentForgotPasswordBinding((RelativeLayout) rootView, ForgotPasswordButton,
                    editTextForgotPasswordCode, editTextForgotPasswordPass, spaceConfirm1, spaceConfirm1A,
                    spaceConfirm2, textViewForgotPasswordCodeLabel, textViewForgotPasswordCodeMessage,
                    textViewForgotPasswordMessage, textViewForgotPasswordUserIdLabel,
                    textViewForgotPasswordUserIdMessage);
        }
        // Uses the id left by the failed lookup and resolves it to its full resource name, so the
        // message names the view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is the only result of a missing view; no partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
