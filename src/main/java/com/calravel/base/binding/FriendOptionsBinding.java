package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class FriendOptionsBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView friendNameText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView modifyNameText;
    @NonNull
    public final android.widget.TextView deleteButton;

    @NonNull
    public final android.widget.TextView blockButton;

    /**
     * Parameter order is blockButton, container, deleteButton, friendNameText, modifyNameText. The
     * four TextViews can be swapped without a cast failing.
     */
    protected FriendOptionsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView blockButton, android.widget.LinearLayout container, android.widget.TextView deleteButton
        , android.widget.TextView friendNameText, android.widget.TextView modifyNameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockButton = blockButton;
        this.container = container;
        this.deleteButton = deleteButton;
        this.friendNameText = friendNameText;
        this.modifyNameText = modifyNameText;
    }
}
