/*
 * Holds final references to the main screen's drawer, toolbar, content frames and typing label,
 * and to the nested navigation body binding. A subclass supplies them through the protected
 * constructor. The constructor stores them and registers the nested binding as contained, so
 * refreshing this binding also refreshes it.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AbstractMainActivityBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout content;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout findNewTop;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final FrameLayout report;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView youTyping;
    /**
     * This field is declared last but passed fourth to the constructor, right after findNewTop.
     * Callers must follow the parameter order, not the field order.
     */
    @NonNull
    public final AbstractNavBodyBinding selectNavBody;

    protected AbstractMainActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FrameLayout content
        , DrawerLayout drawerLayout
        , FrameLayout findNewTop
        , AbstractNavBodyBinding selectNavBody
        , NavigationView navigationView
        , FrameLayout report
        , Toolbar toolbar
        , TextView youTyping
    ) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.drawerLayout = drawerLayout;
        this.findNewTop = findNewTop;
        this.selectNavBody = selectNavBody;
        // Runs right after the assignment so that the navigation body's updates happen as part of
        // this binding's updates.
        setContainedBinding(this.selectNavBody);
        this.navigationView = navigationView;
        this.report = report;
        this.toolbar = toolbar;
        this.youTyping = youTyping;
    }
}
