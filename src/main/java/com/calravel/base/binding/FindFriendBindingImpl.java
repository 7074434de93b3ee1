/*
 * Binds an inflated find-friend layout to FindFriendBinding: mapBindings fills an eight-slot array
 * with the LinearLayout root at 0 and the views keyed in sViewsWithIds at 1 to 7. The private
 * constructor casts each slot into its base field. With no expressions, mDirtyFlags only marks a
 * rebind as pending, and executeBindings clears it.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.calravel.base.R;

public class FindFriendBindingImpl extends FindFriendBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // For example R.id.search maps to 3, and bindings[3] is cast to ImageView and passed as
        // search.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.find_new_friend, 2);
        sViewsWithIds.put(R.id.search, 3);
        sViewsWithIds.put(R.id.find_friend, 4);
        sViewsWithIds.put(R.id.no_result, 5);
        sViewsWithIds.put(R.id.list, 6);
        sViewsWithIds.put(R.id.banner, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 marks the binding pending until the first pass; invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public FindFriendBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FindFriendBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[]
            bindings) {
        super(bindingComponent, root, 0
                , (com.mocoplex.adlib.AdlibAdViewContainer) bindings[7]
                , (android.widget.EditText) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.support.v7.widget.RecyclerView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Swapping the flags to zero under the lock keeps any later invalidateAll for the next
        // pass.
        synchronized (this) {
            finalMDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // batch finished
    }
}
