/*
 * Binds a layout of six id'd views under a relative-layout root. The public constructor has the
 * library walk the tree into a seven-slot array, and the private one casts each slot to its view
 * type in the base constructor's order and keeps slot 0 as the root. It then registers the binding
 * and requests a bind, and the three flag methods keep only whether that pass is still due.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoadingBinding extends LoadingBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.loading_bar, 3);
        // The progress bar is found by the indeterminate_progress_library id, not by a name that
        // matches its field, and takes slot 4.
        sViewsWithIds.put(R.id.indeterminate_progress_library, 4);
        sViewsWithIds.put(R.id.loading_container, 5);
        sViewsWithIds.put(R.id.stop_waiting, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LoadingBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoadingBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here is back 2, header 1, progress 4, loading bar 3, container 5, stop text 6;
        // swapping the header and container slots would compile because both are LinearLayout.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (MaterialProgressBar) bindings[4]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            );
        this.mRootView = (RelativeLayout) bindings[0];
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
