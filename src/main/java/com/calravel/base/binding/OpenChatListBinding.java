/*
 * Binds the open-chat tab layout. The public constructor maps five slots, and the private one
 * passes the four id views to the base class in its field order and keeps the RelativeLayout root.
 * It then calls invalidateAll to schedule a pass, which only clears dirtyFlags because no values
 * are bound.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.base.R;

/**
 * Root RelativeLayout of open_chat_fragment with locale, swipe_layout, list and add_chat.
 */
public class OpenChatListBinding extends ChatListBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.locale, 1);
        viewsWithIds.put(R.id.swipe_layout, 2);
        viewsWithIds.put(R.id.list, 3);
        viewsWithIds.put(R.id.add_chat, 4);
    }

    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public OpenChatListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, found by its tag, and locale, swipe_layout, list and add_chat take
        // slots 1 to 4 from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private OpenChatListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor (addChat, list, locale, swipeLayout), so the
        // slots are 4, 3, 1 and 2. The casts fail at run time if a slot holds another view type.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.support.v7.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
