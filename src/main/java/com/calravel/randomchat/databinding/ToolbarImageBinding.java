/*
 * Binds a layout with a toolbar and an image under a linear-layout root. The library scans the
 * tree into a three-slot array, and the private constructor passes slot 2 as the image and slot 1
 * as the toolbar and keeps slot 0 as the root. It then registers the binding and marks it dirty,
 * and its flag methods only set, test and clear one flag word.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravel.randomchat.R;

public class ToolbarImageBinding extends ToolbarImageBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.full_image, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ToolbarImageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolbarImageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar was put first in the id table and so holds slot 1, yet the base wants the
        // image first; if the slots were swapped, the casts would fail at runtime.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (Toolbar) bindings[1]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
    }

}
