/*
 * Holds typed references to a layout's back image, header, material progress bar, loading bar,
 * loading container and stopWaiting text, each supplied once by a subclass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class LoadingBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final ImageView back;
        @NonNull
        public final LinearLayout header;
        @NonNull
        public final MaterialProgressBar indeterminateProgress;
        @NonNull
        public final RelativeLayout loadingBar;
        @NonNull
        public final LinearLayout loadingContainer;
        @NonNull
        public final TextView stopWaiting;
  
    /**
     * Header and loadingContainer are the only two parameters that share a type, LinearLayout, so
     * the compiler cannot catch a subclass passing them in swapped order.
     */
    protected LoadingBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, ImageView back, LinearLayout header, MaterialProgressBar indeterminateProgress, RelativeLayout loadingBar, LinearLayout loadingContainer, TextView stopWaiting) {
        super(bindingComponent, root_, localFieldCount);
        this.back = back;
        this.header = header;
        this.indeterminateProgress = indeterminateProgress;
        this.loadingBar = loadingBar;
        this.loadingContainer = loadingContainer;
        this.stopWaiting = stopWaiting;
    }
  
}
