/*
 * Holds typed references to a user row: a container, a circular profile image, name, locale and
 * gender texts, and a divider. A subclass supplies the views through the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class UserItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView genderText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView localeText;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView profileImage;

    /**
     * divider is typed as a plain View. The three TextViews share a type, so a subclass can swap
     * any two without a cast failing.
     */
    protected UserItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container, View divider, android.widget.TextView genderText
        , de.hdodenhof.circleimageview.CircleImageView profileImage, android.widget.TextView localeText, android.widget.TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.divider = divider;
        this.genderText = genderText;
        this.profileImage = profileImage;
        this.localeText = localeText;
        this.nameText = nameText;
    }
}
