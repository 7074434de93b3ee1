/*
 * Finds a message input layout's views and passes them to TextInputBinding: an EditText for the
 * message and a TextView for point information. mapBindings fills a 3-slot array, and the root
 * LinearLayout is kept privately with its plain tag cleared. The binding is then recorded on the
 * root and marked dirty, and a rebind only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class PointInformMessageBinding extends TextInputBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * The root from slot 0, which the parent does not expose.
     */
    @NonNull
    private final android.widget.LinearLayout boundLayout;

    static {
        viewsWithIds.put(R.id.point_inform, 1);
        viewsWithIds.put(R.id.message, 2);
    }

    private long dirtyFlags = -1L;
    public PointInformMessageBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root slot plus point_inform and message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private PointInformMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // TextInputBinding takes message before pointInform, so slot 2 goes first. An EditText is
        // a TextView, so if the two slots were swapped, only the cast to EditText would fail.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        this.boundLayout.setTag(null);


        // Runs after the tag clear so the stored binding is not removed by it.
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
