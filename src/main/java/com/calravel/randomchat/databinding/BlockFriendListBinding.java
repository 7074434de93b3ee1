/*
 * Wires an inflated layout with a LinearLayout root to a list, a wrapper and a toolbar, which it
 * passes to ListToolbarBinding. The public constructor maps the view tree into a slot array once.
 * The private constructor hands the slots to the superclass in its parameter order, tags the root
 * and marks the binding dirty. dirtyFlags is the only mutable state, and invalidateAll,
 * hasPendingBindings and executeBindings read or write it under the instance lock.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.calravel.randomchat.R;

public class BlockFriendListBinding extends ListToolbarBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 holds the root, so three ids plus the root give the
        // array size 4 passed to mapBindings.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.no_friend_wrapper, 2);
        viewsWithIds.put(R.id.list, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public BlockFriendListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private BlockFriendListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: the list in slot 3 goes first and
        // the toolbar in slot 1 goes last.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (LinearLayout) bindings[2]
                , (Toolbar) bindings[1]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
    }


}
