/*
 * Holds typed references to one image view and one text view that a subclass supplies; the
 * constructor forwards the root and field count to the library base, then stores playButton and
 * time.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageTextBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final ImageView playButton;
        @NonNull
        public final TextView time;
  
    protected ImageTextBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, ImageView playButton, TextView time) {
        super(bindingComponent, root_, localFieldCount);
        this.playButton = playButton;
        this.time = time;
    }
  
}
