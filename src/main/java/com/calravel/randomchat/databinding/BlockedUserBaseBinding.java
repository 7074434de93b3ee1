/*
 * Holds typed references to a row's container, divider, name text, circular profile image and
 * unblock text; a subclass hands all of them in once and they stay fixed for the binding's life.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BlockedUserBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final LinearLayout container;
        @NonNull
        public final View divider;
        @NonNull
        public final TextView name;
        @NonNull
        public final CircleImageView profileImage;
        @NonNull
        public final TextView unblock;
  
    /**
     * Name and unblock are both TextView, so passing them in swapped order still compiles but
     * wires each field to the other view.
     */
    protected BlockedUserBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, LinearLayout container, View divider, TextView name, CircleImageView profileImage, TextView unblock) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.divider = divider;
        this.name = name;
        this.profileImage = profileImage;
        this.unblock = unblock;
    }
  
}
