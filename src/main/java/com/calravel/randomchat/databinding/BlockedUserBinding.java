/*
 * Binds a blocked-user row. The library scans a linear-layout root for five id'd views and puts
 * them in a six-slot array, and the private constructor casts them into the base fields, then tags
 * the root and schedules a first bind. No expressions are bound, so the dirty-flag methods only
 * track whether that one pending pass has run.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedUserBinding extends BlockedUserBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.profile_image, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.unblock, 4);
        // Slot numbers follow this put order, 1 to 5, and slot 0 stays reserved for the root.
        sViewsWithIds.put(R.id.divider, 5);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public BlockedUserBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BlockedUserBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base's parameter order, not in slot order: container 1, divider 5, name
        // 3, profile image 2, unblock 4.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (View) bindings[5]
            , (TextView) bindings[3]
            , (CircleImageView) bindings[2]
            , (TextView) bindings[4]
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
