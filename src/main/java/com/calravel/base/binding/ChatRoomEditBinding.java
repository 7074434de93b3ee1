package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class ChatRoomEditBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView leaveText;
    @NonNull
    public final android.widget.TextView chatRoomNameText;
    @NonNull
    public final android.widget.TextView modifyNameText;

    /**
     * Parameter order is container, chatRoomNameText, leaveText, modifyNameText. The three
     * TextViews can be swapped without a cast failing.
     */
    protected ChatRoomEditBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container, android.widget.TextView chatRoomNameText, android.widget.TextView leaveText
        , android.widget.TextView modifyNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.chatRoomNameText = chatRoomNameText;
        this.leaveText = leaveText;
        this.modifyNameText = modifyNameText;
    }
}
