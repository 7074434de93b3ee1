/*
 * Base type for a profile-image choice binding, storing the image and its selected mark as final
 * fields from the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of a profile-image choice: the image and its selected mark.
 */
public abstract class ProfileAvatarBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;
    @NonNull
    public final android.widget.ImageView selected;

    /**
     * The two views are stored as given, and localFieldCount goes to ViewDataBinding for
     * observable-field tracking.
     */
    protected ProfileAvatarBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , de.hdodenhof.circleimageview.CircleImageView profileImage
            , android.widget.ImageView selected
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileImage = profileImage;
        this.selected = selected;
    }
}
