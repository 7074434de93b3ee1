/*
 * Exposes ten views of a point-store layout as public final non-null fields, each set once in the
 * constructor. They include text views, two wrappers, a scroll container, a list and a toolbar.
 * Subclasses supply the views already looked up, so this class only stores the references.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PointStoreBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView event;
    @NonNull
    public final TextView freePointInstall1;
    @NonNull
    public final TextView freePointInstall2;
    @NonNull
    public final TextView freePointVideo1;
    @NonNull
    public final LinearLayoutCompat freeWrapper;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView pointText;
    @NonNull
    public final LinearLayout purchaseWrapper;
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The ten views arrive in the order event, freePointInstall1, freePointInstall2,
     * freePointVideo1, freeWrapper, list, pointText, purchaseWrapper, scroll, toolbar. Swapping
     * two views of the same type, such as the two install texts, still compiles but wires the
     * wrong view.
     */
    protected PointStoreBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView event
            , TextView freePointInstall1
            , TextView freePointInstall2
            , TextView freePointVideo1
            , LinearLayoutCompat freeWrapper
            , RecyclerView list
            , TextView pointText
            , LinearLayout purchaseWrapper
            , NestedScrollView scroll
            , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.event = event;
        this.freePointInstall1 = freePointInstall1;
        this.freePointInstall2 = freePointInstall2;
        this.freePointVideo1 = freePointVideo1;
        this.freeWrapper = freeWrapper;
        this.list = list;
        this.pointText = pointText;
        this.purchaseWrapper = purchaseWrapper;
        this.scroll = scroll;
        this.toolbar = toolbar;
    }
}
