/*
 * Holds typed references to an item row: a relative-layout container, an icon, a title wrapper and
 * title, a promotion text and a price text, each set once by a subclass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class SkuItemBaseBinding extends android.databinding.ViewDataBinding {
  
        @NonNull
        public final RelativeLayout container;
        @NonNull
        public final ImageView skuIcon;
        @NonNull
        public final TextView skuPrice;
        @NonNull
        public final TextView skuPromotion;
        @NonNull
        public final TextView skuTitle;
        @NonNull
        public final LinearLayout skuTitleWrapper;
  
    /**
     * skuPrice, skuPromotion and skuTitle are all TextView and sit next to each other in the
     * parameter list, so a subclass that reorders them still compiles but binds each field to the
     * wrong view.
     */
    protected SkuItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
        int localFieldCount, RelativeLayout container, ImageView skuIcon, TextView skuPrice, TextView skuPromotion, TextView skuTitle, LinearLayout skuTitleWrapper) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.skuIcon = skuIcon;
        this.skuPrice = skuPrice;
        this.skuPromotion = skuPromotion;
        this.skuTitle = skuTitle;
        this.skuTitleWrapper = skuTitleWrapper;
    }
  
}
