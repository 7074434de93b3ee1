package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * container is the layout root itself, and text is its one child with an id.
 */
public abstract class TextBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView text;

    protected TextBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , TextView text
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.text = text;
    }
}
