/*
 * Holds typed references to the five views of a layout that combines an ad container, a toolbar
 * with title and subtitle texts, and a RecyclerView. A concrete subclass finds the views and
 * passes them to the constructor, and callers then use these final fields.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class AdRecyclerToolbarBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final com.mocoplex.adlib.AdlibAdViewContainer adContainer;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;

    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Parameter order differs from field order. titleText and subtitleText are both TextView, so a
     * subclass that passes them swapped compiles and casts without error.
     */
    protected AdRecyclerToolbarBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.mocoplex.adlib.AdlibAdViewContainer adContainer, android.widget.TextView titleText, android.support.v7.widget.RecyclerView recyclerView
        , android.support.v7.widget.Toolbar toolbar, android.widget.TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
    }
}
