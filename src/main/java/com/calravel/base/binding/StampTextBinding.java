/*
 * Holds two TextViews, stamp and text, which StampTextBindingImpl casts from slots 1 and 2 and
 * passes in with a local field count of 0.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class StampTextBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView stamp;
    @NonNull
    public final TextView text;

    protected StampTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView stamp
            , TextView text
    ) {
        super(bindingComponent, root, localFieldCount);
        this.stamp = stamp;
        this.text = text;
    }
}
