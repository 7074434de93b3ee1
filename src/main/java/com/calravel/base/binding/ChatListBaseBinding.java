/*
 * Base type for the open-chat tab binding, holding the four views its subclass passes in as final
 * fields for the tab's code to use.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the open-chat tab: the add button, the list in its swipe-to-refresh layout and the locale filter.
 */
public abstract class ChatListBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView addChat;
    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.TextView locale;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeLayout;

    /**
     * Views arrive in field-name order, not slot order. OpenChatListBinding passes addChat from
     * slot 4, list from slot 3, locale from slot 1 and swipeLayout from slot 2.
     */
    protected ChatListBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView addChat
            , android.support.v7.widget.RecyclerView list
            , android.widget.TextView locale
            , android.support.v4.widget.SwipeRefreshLayout swipeLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addChat = addChat;
        this.list = list;
        this.locale = locale;
        this.swipeLayout = swipeLayout;
    }
}
