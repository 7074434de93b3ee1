package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the list, noFriendWrapper and toolbar views of one inflated layout. Each field is assigned once in
 * the constructor and never reassigned.
 */
public abstract class ListToolbarBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final RecyclerView list;
        @NonNull
        public final LinearLayout noFriendWrapper;
        @NonNull
        public final Toolbar toolbar;
  
    /**
     * Subclasses must pass the three views in exactly this parameter order.
     */
    protected ListToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, RecyclerView list, LinearLayout noFriendWrapper, Toolbar toolbar) {
        super(bindingComponent, root_, localFieldCount);
        this.list = list;
        this.noFriendWrapper = noFriendWrapper;
        this.toolbar = toolbar;
    }
  
}
