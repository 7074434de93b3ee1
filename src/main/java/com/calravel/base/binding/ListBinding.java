/*
 * Exposes the layout's one id'd view, a RecyclerView, as list, set once by a subclass constructor
 * along with the local field count passed to ViewDataBinding.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ListBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    protected ListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView list
    ) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
    }
}
