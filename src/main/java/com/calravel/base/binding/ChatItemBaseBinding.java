/*
 * Base type for an open-chat row binding. The subclass supplies the five views through the
 * constructor, and they stay fixed for the binding's life.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of an open-chat row: the row, the poster's country, image and time, and the title.
 */
public abstract class ChatItemBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView countryView;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;
    @NonNull
    public final android.widget.TextView timeView;
    @NonNull
    public final android.widget.TextView titleView;

    /**
     * Parameters come in field-name order. OpenChatItemBinding passes slot 0 as container, so
     * container is also the row's root view. It passes country, image, time and title from slots
     * 3, 1, 4 and 2.
     */
    protected ChatItemBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout container
            , android.widget.TextView countryView
            , de.hdodenhof.circleimageview.CircleImageView profileImage
            , android.widget.TextView timeView
            , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.countryView = countryView;
        this.profileImage = profileImage;
        this.timeView = timeView;
        this.titleView = titleView;
    }
}
