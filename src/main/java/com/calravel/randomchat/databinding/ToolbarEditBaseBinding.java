package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds the same four views and uses the same parameter order as NameEditBaseBinding: confirm,
 * editName, limit, toolbar. Each is assigned once and declared non-null.
 */
public abstract class ToolbarEditBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView confirm;
    @NonNull
    public final EditText editName;
    @NonNull
    public final TextView limit;
    @NonNull
    public final Toolbar toolbar;

    protected ToolbarEditBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView confirm
            , EditText editName
            , TextView limit
            , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirm = confirm;
        this.editName = editName;
        this.limit = limit;
        this.toolbar = toolbar;
    }
}
