/*
 * Holds two views set by a subclass constructor, listContainer as a LinearLayout and recyclerView
 * as a RecyclerView, and passes the root and local field count straight to ViewDataBinding; no
 * data variables are declared.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RecyclerListBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final RecyclerView recyclerView;

    protected RecyclerListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout listContainer
            , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
    }
}
