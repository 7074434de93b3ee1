package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holds typed references to an AVLoadingIndicatorView and a LinearLayout. In
 * LoadingIndicatorImplBinding, that LinearLayout is the text_wrapper view inside the layout, not
 * its root.
 */
public abstract class LoadingIndicatorBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;

    protected LoadingIndicatorBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.wang.avi.AVLoadingIndicatorView loadingIndicator, android.widget.LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingIndicator = loadingIndicator;
        this.container = container;
    }
}
