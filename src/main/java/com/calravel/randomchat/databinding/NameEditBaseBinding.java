/*
 * Holds four views of a name-editing layout as public final fields that are assigned once in the
 * constructor and declared non-null, so a subclass must pass views that exist in its layout.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class NameEditBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView confirm;
    @NonNull
    public final EditText editName;
    @NonNull
    public final TextView limit;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The int count goes unchanged to ViewDataBinding, and the views must arrive in the order
     * confirm, editName, limit, toolbar.
     */
    protected NameEditBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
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
