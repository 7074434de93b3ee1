/*
 * Finds the friend options views and passes them to FriendOptionsBinding. mapBindings fills a
 * 5-slot array from the root and four ids. The private constructor casts the slots into the
 * parent's parameter order, clears the root's plain tag, records the binding on the root and marks
 * it dirty. A rebind only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class FriendOptionsImplBinding extends FriendOptionsBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.friend_name, 1);
        viewsWithIds.put(R.id.modify_name, 2);
        viewsWithIds.put(R.id.delete, 3);
        viewsWithIds.put(R.id.block, 4);
    }

    private long dirtyFlags = -1L;
    public FriendOptionsImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private FriendOptionsImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is block 4, root 0, delete 3, friend_name 1, modify_name 2. A swap among the
        // four TextView slots would raise no cast error.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // container is slot 0, the root, so this clears the plain tag used to locate it.
        this.container.setTag(null);






        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No variables are bound; only the pending flags are cleared.
    }
}
