/*
 * Holds typed references to a full-size image view and a retry text view; a subclass passes them
 * in the order fullImage then retryButton, and they are never reassigned.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FullImageBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final ImageView fullImage;
        @NonNull
        public final TextView retryButton;
  
    protected FullImageBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, ImageView fullImage, TextView retryButton) {
        super(bindingComponent, root_, localFieldCount);
        this.fullImage = fullImage;
        this.retryButton = retryButton;
    }
  
}
