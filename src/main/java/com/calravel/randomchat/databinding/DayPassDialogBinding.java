/*
 * Binds a dialog layout with a close image and two linear-layout groups of three text views each,
 * under a linear-layout root. The public constructor asks the library for a ten-slot array of
 * views, and the private one casts nine of them into the base constructor and keeps slot 0 as the
 * root. It then tags the root and marks the binding dirty. Nothing is bound from data, so the flag
 * methods only record that one bind pass is due.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class DayPassDialogBinding extends DayPassDialogBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.day_1, 2);
        sViewsWithIds.put(R.id.day_1_text, 3);
        sViewsWithIds.put(R.id.day_1_cost, 4);
        sViewsWithIds.put(R.id.day_1_total_cost, 5);
        sViewsWithIds.put(R.id.day_2, 6);
        sViewsWithIds.put(R.id.day_2_text, 7);
        sViewsWithIds.put(R.id.day_2_cost, 8);
        // The ids get slots 1 through 9 in this put order, so the array needs 10 entries with the
        // root at 0.
        sViewsWithIds.put(R.id.day_2_total_cost, 9);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DayPassDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DayPassDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Within each day group, the cost view (4 or 8) is passed before the text view (3 or 7)
        // and then the total cost (5 or 9). All of these are TextView, so this order must match
        // the base parameters or the fields swap silently.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
