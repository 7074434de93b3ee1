/*
 * Binds a layout with an image and a retry text under a linear-layout root. The library maps the
 * view tree into a three-slot array, and the private constructor casts slot 1 to the image and
 * slot 2 to the retry view. It then registers this binding on the root and marks it dirty, and
 * since no expressions exist, later passes only clear the flag.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class FullImageRetryBinding extends FullImageBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.full_image, 1);
        sViewsWithIds.put(R.id.retry_button, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FullImageRetryBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 counts the root at slot 0 plus the two ids put in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FullImageRetryBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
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
            // Clearing the flag under the lock makes hasPendingBindings report false until the
            // next invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }

}
