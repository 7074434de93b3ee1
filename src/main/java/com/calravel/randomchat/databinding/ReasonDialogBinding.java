/*
 * Binds the reason layout onto the toolbar-edit base binding. The static table maps four view ids
 * to slots 1 to 4 of the array mapBindings returns, and slot 0 holds the root LinearLayout. The
 * constructor passes slots 4, 3, 2 and 1 to the base in its parameter order. There are no
 * expressions, so the dirty flag only marks an owed first bind, set by invalidateAll and cleared
 * by executeBindings.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.randomchat.R;

/**
 * Root LinearLayout of activity_sign_out with toolbar, select_reason, edit_reason and delete_button.
 */
public class ReasonDialogBinding extends ToolbarEditBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.select_reason, 2);
        viewsWithIds.put(R.id.edit_reason, 3);
        viewsWithIds.put(R.id.delete_button, 4);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ReasonDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private ReasonDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base in reverse table order: delete_button, edit_reason, select_reason,
        // toolbar. Two of them are plain TextViews, so swapping those would compile and silently
        // bind the wrong view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.Toolbar) bindings[1]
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
