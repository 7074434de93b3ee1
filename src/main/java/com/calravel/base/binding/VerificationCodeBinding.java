/*
 * Binds the code-entry layout: a LinearLayout root plus the guide, randomCode and codeInput views.
 * The public constructor has the library fill a four-slot array, with the root at 0 and the three
 * ids at 1 to 3. The private constructor casts the slots into the base class fields. The binding
 * tracks only a pending-refresh flag, which invalidateAll sets and executeBindings clears.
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
import android.widget.TextView;

import com.calravel.base.R;

public class VerificationCodeBinding extends AbstractVerificationCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guide, 1);
        sViewsWithIds.put(R.id.random_code, 2);
        sViewsWithIds.put(R.id.code_input, 3);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootView;

    public VerificationCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VerificationCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // codeInput is the first base class parameter but sits in slot 3. guide and randomCode
        // come from slots 1 and 2.
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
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
        // The flag is read and zeroed in one locked step, so an invalidateAll that runs afterwards
        // shows up as a new pending refresh instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
