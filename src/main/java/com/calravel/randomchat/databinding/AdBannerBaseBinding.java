/*
 * Holds typed references to an ad container and a frame layout from one inflated view, so callers
 * can reach them directly; a subclass supplies both views once, through the constructor.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.mocoplex.adlib.AdlibAdViewContainer;

public abstract class AdBannerBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final AdlibAdViewContainer banner;
        @NonNull
        public final FrameLayout content;
  
    /**
     * Java requires the library base constructor to run first, with the root and the count of
     * observed local fields, before the two views can be stored.
     */
    protected AdBannerBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, AdlibAdViewContainer banner, FrameLayout content) {
        super(bindingComponent, root_, localFieldCount);
        this.banner = banner;
        this.content = content;
    }
  
}
