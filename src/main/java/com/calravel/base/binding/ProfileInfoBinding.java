/*
 * Binds the open-chat options sheet. The public constructor maps six slots, and the private one
 * passes the five text views to the base class and keeps the root, then invalidateAll schedules
 * the first pass. No values are bound, so executeBindings only resets dirtyFlags. After that,
 * hasPendingBindings returns false until the next invalidateAll.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.base.R;

/**
 * Root LinearLayout of open_chat_list_dialog with title, nick_name, send_message, report and delete.
 */
public class ProfileInfoBinding extends ProfileInfoBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.title, 1);
        viewsWithIds.put(R.id.nick_name, 2);
        viewsWithIds.put(R.id.send_message, 3);
        viewsWithIds.put(R.id.report, 4);
        viewsWithIds.put(R.id.delete, 5);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ProfileInfoBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, found by its tag, then title, nick_name, send_message, report
        // and delete at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private ProfileInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes views alphabetically, so the slot order here is 5, 2, 4, 3,
        // 1. Since all five are TextViews, checking this order against viewsWithIds is the only
        // way to catch a mix-up.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
