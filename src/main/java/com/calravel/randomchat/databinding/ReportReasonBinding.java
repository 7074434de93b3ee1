/*
 * Binds the report-reason layout, rooted at a LinearLayout, to the views of
 * ReportReasonBaseBinding. The public constructor maps the inflated tree into a nine-slot array.
 * The private constructor casts each slot and passes it in the superclass's parameter order, then
 * tags the root and calls invalidateAll. The dirty-flag word is the only shared state, and the
 * three overridden methods touch it inside synchronized blocks.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calravel.randomchat.R;

public class ReportReasonBinding extends ReportReasonBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Eight ids take slots 1 to 8 with slot 0 for the root, so mapBindings receives the size
        // 9. The slot numbers follow this list, not the field order.
        viewsWithIds.put(R.id.reasons, 1);
        viewsWithIds.put(R.id.reason_ad, 2);
        viewsWithIds.put(R.id.reason_sexual, 3);
        viewsWithIds.put(R.id.reason_bot, 4);
        viewsWithIds.put(R.id.reason_no_reason, 5);
        viewsWithIds.put(R.id.reason_fake_gender, 6);
        viewsWithIds.put(R.id.reason_etc, 7);
        viewsWithIds.put(R.id.reason_direct_input, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ReportReasonBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private ReportReasonBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: slots 2, 4, 8, 7, 6, 5, 3 and 1 go to adReason, botReason, reasonDirectInput,
        // etcReason, fakeGenderReason, noReasonReason, sexualReason and reasons. Only the EditText
        // and RadioGroup casts would fail loudly on a wrong index.
        super(bindingComponent, root, 0
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[4]
                , (EditText) bindings[8]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[3]
                , (RadioGroup) bindings[1]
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
        // Takes and clears the flags under the lock so that no update is lost between the read and
        // the reset.
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }


}
