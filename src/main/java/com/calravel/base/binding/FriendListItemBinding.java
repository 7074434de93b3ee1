/*
 * Holds typed references to a friend list row: a container, a circular profile image, and title
 * and subtitle texts. A subclass passes the views to the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class FriendListItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;

    /**
     * titleText and subtitleText are both TextView, so a subclass passing them swapped compiles
     * and casts without error.
     */
    protected FriendListItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container, android.widget.TextView titleText, de.hdodenhof.circleimageview.CircleImageView profileImage
        , android.widget.TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.profileImage = profileImage;
        this.subtitleText = subtitleText;
    }
}
