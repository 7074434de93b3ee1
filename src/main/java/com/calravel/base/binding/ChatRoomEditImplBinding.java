/*
 * Finds the chat room options views and passes them to ChatRoomEditBinding. mapBindings fills a
 * 4-slot array, and the private constructor casts the slots into the parent's fields. It then
 * clears the root's plain tag, records the binding on the root and marks it dirty. executeBindings
 * has nothing to bind beyond resetting dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class ChatRoomEditImplBinding extends ChatRoomEditBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.chat_room_name, 1);
        viewsWithIds.put(R.id.modify_name, 2);
        viewsWithIds.put(R.id.leave, 3);
    }

    private long dirtyFlags = -1L;
    public ChatRoomEditImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root slot plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ChatRoomEditImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go out as 0, 1, 3, 2 to match container, chatRoomName, leave, modifyName. Since
        // all three are TextViews, a reordering here would swap them with no error.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // container holds slot 0, the root, so this clears the plain tag mapBindings used to find
        // it.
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
