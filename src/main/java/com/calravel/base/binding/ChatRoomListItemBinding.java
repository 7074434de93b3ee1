/*
 * Finds a chat room row's views and passes them to ChatRoomItemBinding. mapBindings fills a 7-slot
 * array from the root and six ids. The private constructor casts each slot into the parent's
 * order, clears the root's plain tag, records the binding on the root and marks it dirty. A rebind
 * only resets dirtyFlags because nothing is bound.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class ChatRoomListItemBinding extends ChatRoomItemBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.profile_image, 1);
        viewsWithIds.put(R.id.chat_room_type, 2);
        viewsWithIds.put(R.id.name, 3);
        viewsWithIds.put(R.id.update_time, 4);
        viewsWithIds.put(R.id.message, 5);
        viewsWithIds.put(R.id.has_new_message, 6);
    }

    private long dirtyFlags = -1L;
    public ChatRoomListItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ChatRoomListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, chat_room_type in slot 2 goes first as chatRoomTypeIcon, and the root in
        // slot 0 becomes container.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // container is the root, so this clears the plain tag that identified it to mapBindings.
        this.container.setTag(null);








        // Runs after the tag clear so that clearing cannot remove the stored binding.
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
