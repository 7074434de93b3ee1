/*
 * Binds a layout whose relative-layout root holds a content frame and an ad container. The public
 * constructor has the library walk the view tree into an array, and the private one casts the
 * slots into fields and marks everything dirty. The layout has no binding expressions, so the
 * three overrides only set, test and clear one flag word under this object's lock.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.calravel.randomchat.R;

public class AdBannerBinding extends AdBannerBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.banner, 2);
    }
    // views
    @NonNull
    private final RelativeLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public AdBannerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 is the root's slot 0 plus the two id'd views in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Banner comes from slot 2 and content from slot 1, which matches the order of the base
        // constructor's parameters rather than the order of the slots.
        super(bindingComponent, root, 0
            , (AdlibAdViewContainer) bindings[2]
            , (FrameLayout) bindings[1]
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
