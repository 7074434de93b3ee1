package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class TextInputBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView pointInform;
    @NonNull
    public final android.widget.EditText message;

    /**
     * Parameter order is message, then pointInform. This is the reverse of the field order, and
     * subclasses must pass views in this order.
     */
    protected TextInputBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText message, android.widget.TextView pointInform) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
        this.pointInform = pointInform;
    }
}
