/*
 * Binds the warning header layout, exposing its root LinearLayout as container alongside two
 * TextViews. The id table puts warn_chat in slot 1 and expired_warn in slot 2 of the three-slot
 * array that mapBindings fills, and slot 0 is the root. With no expressions, the dirty flag only
 * tracks a pending first bind: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.randomchat.R;

/**
 * Root LinearLayout (container) of chat_header_item with warn_chat and expired_warn.
 */
public class WarnChatBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.warn_chat, 1);
        viewsWithIds.put(R.id.expired_warn, 2);
    }

    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView expiredWarn;
    @NonNull
    public final android.widget.TextView warnChat;
    private long dirtyFlags = -1L;

    public WarnChatBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two ids mapped in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private WarnChatBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // Here the root is a public field, so callers reach it as container and not only through
        // getRoot. Its tag is still cleared below before setRootTag.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.expiredWarn = (android.widget.TextView) bindings[2];
        this.warnChat = (android.widget.TextView) bindings[1];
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
