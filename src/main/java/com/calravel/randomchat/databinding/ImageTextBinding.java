package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an image and a text view. Because the class is abstract, a concrete subclass must supply
 * both through this constructor.
 */
public abstract class ImageTextBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final ImageView image;
        @NonNull
        public final TextView text;
  
    protected ImageTextBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, ImageView image, TextView text) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
        this.text = text;
    }
  
}
