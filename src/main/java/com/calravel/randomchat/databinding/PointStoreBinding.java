/*
 * Binds the point-store layout, whose root is a LinearLayout, to the ten views held by
 * PointStoreBaseBinding. mapBindings walks the inflated tree once and fills an eleven-slot array.
 * The private constructor then casts each slot and passes it in the superclass's parameter order,
 * clears and sets the root tags, and schedules a first pass. A single dirty-flag word shared by
 * invalidateAll, hasPendingBindings and executeBindings tracks whether a pass is still due.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class PointStoreBinding extends PointStoreBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Ten ids occupy slots 1 to 10 and the root takes slot 0, which gives the size 11 passed
        // to mapBindings.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.scroll, 2);
        viewsWithIds.put(R.id.point_text, 3);
        viewsWithIds.put(R.id.free_wrapper, 4);
        viewsWithIds.put(R.id.free_point_video_1, 5);
        viewsWithIds.put(R.id.free_point_install_1, 6);
        viewsWithIds.put(R.id.free_point_install_2, 7);
        viewsWithIds.put(R.id.purchase_wrapper, 8);
        viewsWithIds.put(R.id.event, 9);
        viewsWithIds.put(R.id.list, 10);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public PointStoreBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private PointStoreBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: event is slot 9 but the first view argument, and list is slot 10 but the sixth,
        // because the order follows PointStoreBaseBinding's parameters. Each cast must match the
        // layout's view type, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (LinearLayoutCompat) bindings[4]
                , (RecyclerView) bindings[10]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[8]
                , (NestedScrollView) bindings[2]
                , (Toolbar) bindings[1]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single flag bit and asks ViewDataBinding for a rebind; with no bound variables,
        // 0x1 is the only bit in use.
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
    }


}
