/*
 * Holds typed references to a user row: a container, a divider, a circular image, and gender,
 * locale and name texts, each set once by a subclass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class UserItemBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final LinearLayout container;
        @NonNull
        public final View divider;
        @NonNull
        public final TextView gender;
        @NonNull
        public final CircleImageView image;
        @NonNull
        public final TextView locale;
        @NonNull
        public final TextView name;
  
    /**
     * Gender, locale and name are all TextView and arrive in alphabetical field order, not layout
     * order, so subclasses must map their slots to exactly this order.
     */
    protected UserItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, LinearLayout container, View divider, TextView gender, CircleImageView image, TextView locale, TextView name) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.divider = divider;
        this.gender = gender;
        this.image = image;
        this.locale = locale;
        this.name = name;
    }
  
}
