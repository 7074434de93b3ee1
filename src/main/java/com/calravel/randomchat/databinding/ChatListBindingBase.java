/*
 * Declares the chat-list views that callers use directly as final fields. A subclass fills them
 * once through the protected constructor, which first hands the binding component, root and
 * observed-field count to ViewDataBinding.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the chat-room list tab: the "find new partner" button, the list and the empty state.
 */
public abstract class ChatListBindingBase extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout findNewBottom;
    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.LinearLayout noChatWrapper;

    /**
     * Takes the views in the order findNewBottom, list, noChatWrapper. Two of them are
     * LinearLayouts, so a subclass that swaps them still compiles but wires each field to the
     * other view.
     */
    protected ChatListBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout findNewBottom
            , android.support.v7.widget.RecyclerView list
            , android.widget.LinearLayout noChatWrapper
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.findNewBottom = findNewBottom;
        this.list = list;
        this.noChatWrapper = noChatWrapper;
    }
}
