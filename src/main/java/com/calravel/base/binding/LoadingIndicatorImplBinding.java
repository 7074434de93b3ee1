/*
 * Finds a loading layout's indicator and text wrapper and passes them to LoadingIndicatorBinding.
 * mapBindings fills a 3-slot array. The private constructor keeps the RelativeLayout root
 * privately, clears its plain tag, records the binding on the root and marks it dirty. There are
 * no variables, so a rebind only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class LoadingIndicatorImplBinding extends LoadingIndicatorBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    /**
     * The root from slot 0. It is kept only here because the parent exposes just the indicator and
     * the wrapper inside the root.
     */
    @NonNull
    private final android.widget.RelativeLayout boundLayout;

    static {
        viewsWithIds.put(R.id.text_wrapper, 1);
        viewsWithIds.put(R.id.animation, 2);
    }

    private long dirtyFlags = -1L;
    public LoadingIndicatorImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root slot plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private LoadingIndicatorImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the indicator first, so animation in slot 2 becomes loadingIndicator
        // and text_wrapper in slot 1 becomes container.
        super(bindingComponent, root, 0
            , (com.wang.avi.AVLoadingIndicatorView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.boundLayout = (android.widget.RelativeLayout) bindings[0];
        this.boundLayout.setTag(null);





        // Runs after the tag clear above so that clearing cannot remove the stored binding.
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
