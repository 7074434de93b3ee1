/*
 * Binds an item row whose root relative layout is also the container field. The library fills a
 * six-slot array, and the private constructor passes slot 0 as the container and the five id'd
 * views after it. It then clears the root's tag, registers the binding and schedules a bind. The
 * layout binds no data, so the flag methods only track whether that first pass has run.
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

public class SkuItemBinding extends SkuItemBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sku_icon, 1);
        sViewsWithIds.put(R.id.sku_title_wrapper, 2);
        sViewsWithIds.put(R.id.sku_title, 3);
        sViewsWithIds.put(R.id.sku_promotion, 4);
        sViewsWithIds.put(R.id.sku_price, 5);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public SkuItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SkuItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Price, promotion and title come from slots 5, 4 and 3, the reverse of their put order,
        // to match the base parameters.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            );
        // container holds the root view from slot 0, so this clears the root's tag, as the other
        // bindings do with mRootView.
        this.container.setTag(null);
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
