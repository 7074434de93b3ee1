/*
 * Binds an inflated alert dialog layout to the fields of AlertDialogBinding. The public
 * constructor lets mapBindings fill a 19-slot array, with the FrameLayout root in slot 0 and the
 * 18 id'd views in the slots sViewsWithIds assigns. The private constructor then casts them into
 * the base fields. No expressions are bound, so mDirtyFlags only tells whether a rebind is
 * pending, and executeBindings just clears it.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.calravel.base.R;

public class AlertDialogBindingImpl extends AlertDialogBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null: there are no included layouts to bind separately.
        sIncludes = null;
        // Values are array slots; for example R.id.negative maps to 15, and the constructor casts
        // bindings[15] to TextView and passes it as negativeButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parentPanel, 1);
        sViewsWithIds.put(R.id.textSpacerNoMessage, 2);
        sViewsWithIds.put(R.id.contentPanel, 3);
        sViewsWithIds.put(R.id.scrollIndicatorUp, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.image_title_gap, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.message, 8);
        sViewsWithIds.put(R.id.sub_message, 9);
        sViewsWithIds.put(R.id.scrollIndicatorDown, 10);
        sViewsWithIds.put(R.id.customPanel, 11);
        sViewsWithIds.put(R.id.image_custom_gap, 12);
        sViewsWithIds.put(R.id.custom, 13);
        sViewsWithIds.put(R.id.buttonPanel, 14);
        sViewsWithIds.put(R.id.negative, 15);
        sViewsWithIds.put(R.id.button_gap, 16);
        sViewsWithIds.put(R.id.positive, 17);
        sViewsWithIds.put(R.id.icon, 18);
    }

    /**
     * The root view from slot 0; it has no base field, so it is kept only here.
     */
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * -1 sets every bit, so the binding reads as pending from construction; invalidateAll replaces
     * it with 1.
     */
    private long mDirtyFlags = -1L;

    public AlertDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root plus the highest slot, 18, from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private AlertDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Space) bindings[16]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[13]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.Space) bindings[12]
                , (android.widget.Space) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[17]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[4]
                , (android.support.v4.widget.NestedScrollView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.support.v4.widget.Space) bindings[2]
                , (android.widget.TextView) bindings[7]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending, which is all hasPendingBindings checks.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long finalMDirtyFlags = 0;
        // Reads and zeroes the flags under the lock, so a concurrent invalidateAll is kept for the
        // next pass rather than erased afterwards.
        synchronized (this) {
            finalMDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // batch finished
    }
}
