package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds the four views of the sign-out screen in the parameter order deleteButton, editReason,
 * selectReason, toolbar. Each is assigned once and declared non-null.
 */
public abstract class ToolbarEditBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final EditText editReason;
    @NonNull
    public final TextView selectReason;
    @NonNull
    public final Toolbar toolbar;

    protected ToolbarEditBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView deleteButton
            , EditText editReason
            , TextView selectReason
            , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.editReason = editReason;
        this.selectReason = selectReason;
        this.toolbar = toolbar;
    }
}
