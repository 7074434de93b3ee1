/*
 * Binds the settings layout, whose root is the NestedScrollView, together with seventeen rows and
 * labels that have ids. The public constructor has the library fill an eighteen-slot array, in
 * which slot 0 is the root and the id table assigns slots 1 to 17. The private constructor casts
 * each slot into its base class field, in the base class's parameter order. The only state is a
 * dirty flag that invalidateAll sets and executeBindings clears, and there are no bound
 * expressions to apply.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.base.R;

public class SettingsBinding extends AbstractSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.nick_name_wrapper, 1);
        sViewsWithIds.put(R.id.nick_name, 2);
        sViewsWithIds.put(R.id.gender_wrapper, 3);
        sViewsWithIds.put(R.id.gender, 4);
        sViewsWithIds.put(R.id.language, 5);
        sViewsWithIds.put(R.id.alarm, 6);
        sViewsWithIds.put(R.id.block_friend, 7);
        sViewsWithIds.put(R.id.block_messages_wrapper, 8);
        sViewsWithIds.put(R.id.block_message, 9);
        sViewsWithIds.put(R.id.invite, 10);
        sViewsWithIds.put(R.id.contact, 11);
        sViewsWithIds.put(R.id.review, 12);
        sViewsWithIds.put(R.id.term, 13);
        sViewsWithIds.put(R.id.privacy, 14);
        sViewsWithIds.put(R.id.sign_out, 15);
        sViewsWithIds.put(R.id.version_wrapper, 16);
        sViewsWithIds.put(R.id.version, 17);
    }
    private long mDirtyFlags = -1L;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 18 covers slot 0 for the root plus slots 1 to 17 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // scrollView is given bindings[0], the root itself, because the root has no entry in the
        // id table. The other arguments follow the table; for example, alarm is mapped to 6, so it
        // reads bindings[6].
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[12]
            , (NestedScrollView) bindings[0]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[16]
            );
        // The root is the scroll view, so its tag is cleared through that field rather than
        // through a separate root field.
        this.scrollView.setTag(null);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
