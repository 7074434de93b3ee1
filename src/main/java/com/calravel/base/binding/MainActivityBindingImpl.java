/*
 * Builds the main screen binding from an inflated layout whose root is the drawer. The layout
 * includes the navigation body layout inside the navigation view. The public constructor has the
 * library walk the view tree into an eight-slot array, and the private constructor casts the slots
 * into the base class fields. After that, invalidating, checking or executing this binding also
 * does the same for selectNavBody, which keeps the nested navigation body in step.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calravel.base.R;

public class MainActivityBindingImpl extends AbstractMainActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the navigation view, holds one included layout, and that layout's binding lands
        // in slot 2. The ids below fill slots 3 to 7 and slot 0 is the root, which gives the eight
        // slots passed to mapBindings.
        sIncludes.setIncludes(1, new String[] {"select_nav_body"},
            new int[] { 2}, new int[] { R.layout.select_nav_body});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.you_typing, 4);
        sViewsWithIds.put(R.id.find_new_top, 5);
        sViewsWithIds.put(R.id.report, 6);
        sViewsWithIds.put(R.id.content, 7);
    }
    /**
     * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll sets the
     * real value.
     */
    private long mDirtyFlags = -1L;

    public MainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the tables above. For example, content is read from bindings[7]
        // because R.id.content was mapped to 7.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[7]
            , (DrawerLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (AbstractNavBodyBinding) bindings[2]
            , (NavigationView) bindings[1]
            , (FrameLayout) bindings[6]
            , (Toolbar) bindings[3]
            , (TextView) bindings[4]
            );
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This binding uses bit 0x2, not 0x1. hasPendingBindings only checks for a nonzero
                // value, so either bit marks the binding as pending.
                mDirtyFlags = 0x2L;
        }
        this.selectNavBody.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (selectNavBody.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(selectNavBody);
    }

}
