/*
 * Holds typed references to a friend options layout: a container, the friend's name text, and
 * texts for renaming, deleting and blocking. FriendOptionsImplBinding passes them to the
 * constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class FriendOptionsBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView friendName;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView modifyName;
    @NonNull
    public final android.widget.TextView delete;

    @NonNull
    public final android.widget.TextView block;

    /**
     * Parameter order is block, container, delete, friendName, modifyName. The
     * four TextViews can be swapped without a cast failing.
     */
    protected FriendOptionsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView block, android.widget.LinearLayout container, android.widget.TextView delete
        , android.widget.TextView friendName, android.widget.TextView modifyName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.block = block;
        this.container = container;
        this.delete = delete;
        this.friendName = friendName;
        this.modifyName = modifyName;
    }
}
