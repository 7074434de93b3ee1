/*
 * Binds a code-entry layout rooted at a LinearLayout to the three views declared in
 * RandomCodeInputBaseBinding. The public constructor maps the tree into a four-slot array. The
 * private constructor casts the slots, tags the root and calls invalidateAll so that a first pass
 * is pending. Every change to dirtyFlags happens inside a synchronized block on this object.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class RandomCodeInputBinding extends RandomCodeInputBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Three ids map to slots 1 to 3 and slot 0 is the root, so mapBindings gets the size 4.
        viewsWithIds.put(R.id.guide, 1);
        viewsWithIds.put(R.id.random_code, 2);
        viewsWithIds.put(R.id.code_input, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public RandomCodeInputBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private RandomCodeInputBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // codeInput sits in slot 3 yet is the first view argument; guide from slot 1 and
        // randomCode from slot 2 follow it.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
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
        // The flags are copied and cleared in one locked step. An invalidateAll that lands earlier
        // is consumed by this pass, and one that lands later stays pending.
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }


}
