/*
 * Finds a user row's views and passes them to UserItemBinding. mapBindings fills a 7-slot array
 * from the root and six ids. The private constructor keeps the root privately and clears its plain
 * tag. It then records the binding on the root and marks it dirty, and a rebind only resets
 * dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class UserItemImplBinding extends UserItemBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * Slot 0, the root. The parent's container field is slot 1, the view with id container inside
     * the root, not the root itself.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.container, 1);
        viewsWithIds.put(R.id.image, 2);
        viewsWithIds.put(R.id.name, 3);
        viewsWithIds.put(R.id.locale, 4);
        viewsWithIds.put(R.id.gender, 5);
        viewsWithIds.put(R.id.divider, 6);
    }

    private long dirtyFlags = -1L;
    public UserItemImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private UserItemImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameters: container 1, divider 6, gender 5, image 2,
        // locale 4, name 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);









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
