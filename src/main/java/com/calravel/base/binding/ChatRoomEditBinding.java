/*
 * Holds typed references to a chat room options layout: a container, the room name text, and texts
 * for renaming and leaving. ChatRoomEditImplBinding supplies the views through the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class ChatRoomEditBinding extends android.databinding.ViewDataBinding {
    /**
     * In ChatRoomEditImplBinding this is slot 0, the root view of the layout.
     */
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView leave;
    @NonNull
    public final android.widget.TextView chatRoomName;
    @NonNull
    public final android.widget.TextView modifyName;

    /**
     * Parameter order is container, chatRoomName, leave, modifyName. The three
     * TextViews can be swapped without a cast failing.
     */
    protected ChatRoomEditBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container, android.widget.TextView chatRoomName, android.widget.TextView leave
        , android.widget.TextView modifyName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.chatRoomName = chatRoomName;
        this.leave = leave;
        this.modifyName = modifyName;
    }
}
