/*
 * Holds typed references to a message row: left and right arrow frames, a linear-layout message
 * body, the root relative layout, and the name and message texts, each supplied once by a
 * subclass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class MessageBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final FrameLayout leftArrow;
        @NonNull
        public final LinearLayout message;
        @NonNull
        public final RelativeLayout mRootView;
        @NonNull
        public final TextView messageText;
        @NonNull
        public final TextView nameText;
        @NonNull
        public final FrameLayout rightArrow;
  
    /**
     * Unlike the other base classes here, this one also stores the root, as the public mRootView
     * field, so subclasses pass the root through the constructor instead of keeping their own.
     */
    protected MessageBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, FrameLayout leftArrow, LinearLayout message, RelativeLayout mRootView, TextView messageText, TextView nameText, FrameLayout rightArrow) {
        super(bindingComponent, root_, localFieldCount);
        this.leftArrow = leftArrow;
        this.message = message;
        this.mRootView = mRootView;
        this.messageText = messageText;
        this.nameText = nameText;
        this.rightArrow = rightArrow;
    }
  
}
