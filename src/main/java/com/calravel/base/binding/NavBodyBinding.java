/*
 * Binds the navigation body layout, which has a LinearLayout root, ten views with ids and no bound
 * expressions. The public constructor has the library collect the views into an eleven-slot array,
 * with the root in slot 0 and slots 1 to 10 taken from the id table. The private constructor casts
 * the slots into the base class fields in that class's parameter order. The dirty flag only
 * records that a refresh was requested, and executeBindings clears it with nothing else to apply.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.base.R;

public class NavBodyBinding extends AbstractNavBodyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot number is a position in the array handed to the private constructor, so each
        // cast there must use the same number. For example, point maps to 1, so point comes from
        // bindings[1].
        sViewsWithIds.put(R.id.point, 1);
        sViewsWithIds.put(R.id.get_point_container, 2);
        sViewsWithIds.put(R.id.get_point, 3);
        sViewsWithIds.put(R.id.nav_invite_friend, 4);
        sViewsWithIds.put(R.id.nav_mail_developer, 5);
        sViewsWithIds.put(R.id.nav_review, 6);
        sViewsWithIds.put(R.id.nav_notice, 7);
        sViewsWithIds.put(R.id.nav_version, 8);
        sViewsWithIds.put(R.id.version, 9);
        sViewsWithIds.put(R.id.update, 10);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootView;

    public NavBodyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NavBodyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's parameter order, not slot order. navNotice, the
        // fifth view argument, reads bindings[7], while navReview, the sixth, reads bindings[6].
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            );
        this.mRootView = (LinearLayout) bindings[0];
        // The root's tag is cleared first, and then root is tagged with this binding, so the
        // binding can be found from the view later.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
