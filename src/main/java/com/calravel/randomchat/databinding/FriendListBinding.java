/*
 * Binds a friend-list layout with a findNewFriend group, a noFriendWrapper layout and a
 * RecyclerView under a relative-layout root. The library fills a four-slot array from the view
 * tree, and the private constructor hands slots 1, 3 and 2 to the base and keeps slot 0 as the
 * root. It then registers the binding on the root and schedules a bind, and the dirty-flag methods
 * track only that pass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calravel.randomchat.R;

public class FriendListBinding extends FriendListBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.find_new_friend, 1);
        sViewsWithIds.put(R.id.no_friend_wrapper, 2);
        sViewsWithIds.put(R.id.list, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FriendListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FriendListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list is slot 3 but the second parameter, and noFriendWrapper is slot 2 but the
        // third; both wrappers are LinearLayout, so mixing up slots 1 and 2 would still compile.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (LinearLayout) bindings[2]
            );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because this binding tracks a single dirty flag; requestRebind
                // then asks the library to run executeBindings.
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
