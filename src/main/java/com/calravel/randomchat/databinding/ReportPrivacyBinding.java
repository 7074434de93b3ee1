/*
 * Binds the privacy report layout, rooted at a LinearLayout, to the radio group, six radio buttons
 * and text field of ReportPrivacyBaseBinding. mapBindings fills a nine-slot array from the
 * inflated tree in one pass. The private constructor casts the slots into the superclass's
 * parameter order before tagging the root and scheduling a pass. dirtyFlags, read and written only
 * under this object's lock, records whether that pass is still due.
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

public class ReportPrivacyBinding extends ReportPrivacyBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Eight ids take slots 1 to 8 and slot 0 holds the root, which gives the size 9. Each
        // layout id uses a reason_ prefix while the field uses a Reason suffix, so reason_insults
        // feeds insultsReason.
        viewsWithIds.put(R.id.reasons, 1);
        viewsWithIds.put(R.id.reason_ad, 2);
        viewsWithIds.put(R.id.reason_privacy, 3);
        viewsWithIds.put(R.id.reason_insults, 4);
        viewsWithIds.put(R.id.reason_sexual, 5);
        viewsWithIds.put(R.id.reason_illegal, 6);
        viewsWithIds.put(R.id.reason_etc, 7);
        viewsWithIds.put(R.id.reason_direct_input, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ReportPrivacyBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private ReportPrivacyBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: slots 2, 8, 7, 6, 4, 3, 5 and 1 feed adReason through reasons in parameter
        // order. A wrong index between radio buttons attaches the wrong button to a field without
        // any error.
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
        // A pass is pending whenever any flag bit is set; after construction that stays true until
        // executeBindings runs.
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
