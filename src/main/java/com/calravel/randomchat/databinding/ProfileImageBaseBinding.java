/*
 * Keeps a circular profile image and a selection image as public final non-null fields, stored
 * once in the order profileImage, then selected.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ProfileImageBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final CircleImageView profileImage;
    @NonNull
    public final ImageView selected;

    /**
     * The count is passed to ViewDataBinding unchanged.
     */
    protected ProfileImageBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , CircleImageView profileImage
            , ImageView selected
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileImage = profileImage;
        this.selected = selected;
    }
}
