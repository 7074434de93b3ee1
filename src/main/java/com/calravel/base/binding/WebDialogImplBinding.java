/*
 * Finds a web dialog's views and passes them to WebDialogBinding. mapBindings fills a 5-slot array
 * from the root and four ids. The private constructor keeps the LinearLayout root privately and
 * clears its plain tag. It then records the binding on the root and marks it dirty, and a rebind
 * only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class WebDialogImplBinding extends WebDialogBinding {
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
        viewsWithIds.put(R.id.web_view, 1);
        viewsWithIds.put(R.id.error, 2);
        viewsWithIds.put(R.id.do_not_show_again, 3);
        viewsWithIds.put(R.id.close, 4);
    }

    private long dirtyFlags = -1L;
    public WebDialogImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private WebDialogImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent wants the buttons first, so close in slot 4 becomes closeButton,
        // do_not_show_again in slot 3 follows, then error 2 and web_view 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that mapBindings read to identify the root.
        this.boundLayout.setTag(null);







        // Runs after the clear so that clearing cannot remove the stored binding.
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
