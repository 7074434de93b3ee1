/*
 * Holds typed references to an image view and a toolbar from one layout; a subclass passes them in
 * the order fullImage then toolbar, and they are kept for the binding's life.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

public abstract class ToolbarImageBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final ImageView fullImage;
        @NonNull
        public final Toolbar toolbar;
  
    protected ToolbarImageBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, ImageView fullImage, Toolbar toolbar) {
        super(bindingComponent, root_, localFieldCount);
        this.fullImage = fullImage;
        this.toolbar = toolbar;
    }
  
}
