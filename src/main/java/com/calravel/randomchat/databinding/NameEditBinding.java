/*
 * Binds a name-editing layout rooted at a LinearLayout. mapBindings fills a five-slot array from
 * the view tree, and the private constructor casts each slot to the view type NameEditBaseBinding
 * expects, then tags the root and forces a first rebind. dirtyFlags, guarded by this object's
 * lock, is the only shared state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class NameEditBinding extends NameEditBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Four ids take slots 1 to 4 and slot 0 is left for the root, which gives the size 5
        // below.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.confirm, 2);
        viewsWithIds.put(R.id.edit_name, 3);
        viewsWithIds.put(R.id.limit, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public NameEditBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private NameEditBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: confirm is slot 2 but the first view argument, and
        // toolbar is slot 1 but the last. A cast that does not match the layout's view type throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (EditText) bindings[3]
                , (TextView) bindings[4]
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
        long dirtyFlagsValue = 0;

        synchronized (this) {
            dirtyFlagsValue = dirtyFlags;
            dirtyFlags = 0;
        }
    }


}
