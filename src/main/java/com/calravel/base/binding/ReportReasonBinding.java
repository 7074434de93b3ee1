/*
 * Binds the report form layout, a LinearLayout root holding a radio group, six radio buttons and a
 * text field. The public constructor asks the library for a nine-slot array, with the root in slot
 * 0 and the eight views with ids in slots 1 to 8. The private constructor casts each slot into its
 * base class field. The binding keeps only a pending-refresh flag, and executeBindings clears it
 * and applies nothing.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calravel.base.R;

public class ReportReasonBinding extends AbstractReportReasonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.reasons, 1);
        sViewsWithIds.put(R.id.reason_ad, 2);
        sViewsWithIds.put(R.id.reason_privacy, 3);
        sViewsWithIds.put(R.id.reason_insults, 4);
        sViewsWithIds.put(R.id.reason_sexual, 5);
        sViewsWithIds.put(R.id.reason_illegal, 6);
        sViewsWithIds.put(R.id.reason_etc, 7);
        sViewsWithIds.put(R.id.reason_direct_input, 8);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootView;

    public ReportReasonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ReportReasonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are chosen by the id table, not by parameter position. reasonEtc, the third
        // argument, reads slot 7, and reasonPrivacy, the sixth, reads slot 3.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[2]
            , (EditText) bindings[8]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[5]
            , (RadioGroup) bindings[1]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag and then requesting a rebind schedules executeBindings, which
                // reads and clears the flag under the same lock.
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
