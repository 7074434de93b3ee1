package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class TextInputBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.EditText inputField;

    /**
     * Parameter order is inputField, then titleText. This is the reverse of the field order, and
     * subclasses must pass views in this order.
     */
    protected TextInputBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText inputField, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.titleText = titleText;
    }
}
