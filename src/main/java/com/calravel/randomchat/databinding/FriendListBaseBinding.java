package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the findNewFriend, list and noFriendWrapper views. Subclasses must pass them in exactly this
 * parameter order, whatever slots they come from.
 */
public abstract class FriendListBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final LinearLayout findNewFriend;
        @NonNull
        public final RecyclerView list;
        @NonNull
        public final LinearLayout noFriendWrapper;
  
    protected FriendListBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, LinearLayout findNewFriend, RecyclerView list, LinearLayout noFriendWrapper) {
        super(bindingComponent, root_, localFieldCount);
        this.findNewFriend = findNewFriend;
        this.list = list;
        this.noFriendWrapper = noFriendWrapper;
    }
  
}
