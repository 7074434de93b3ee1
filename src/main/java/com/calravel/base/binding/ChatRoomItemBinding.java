/*
 * Holds typed references to a chat room list row: a container, a circular profile image, a room
 * type icon, and texts for the name, update time, message and new-message badge.
 * ChatRoomListItemBinding supplies them through the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class ChatRoomItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView updateTimeText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView newMessageBadge;
    @NonNull
    public final android.widget.ImageView chatRoomTypeIcon;

    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;

    /**
     * Parameter order differs from field order. The four TextViews share a type, so a subclass can
     * swap any two without a cast failing.
     */
    protected ChatRoomItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView chatRoomTypeIcon, android.widget.LinearLayout container, android.widget.TextView newMessageBadge
        , android.widget.TextView messageText, android.widget.TextView nameText, de.hdodenhof.circleimageview.CircleImageView profileImage
        , android.widget.TextView updateTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatRoomTypeIcon = chatRoomTypeIcon;
        this.container = container;
        this.newMessageBadge = newMessageBadge;
        this.messageText = messageText;
        this.nameText = nameText;
        this.profileImage = profileImage;
        this.updateTimeText = updateTimeText;
    }
}
