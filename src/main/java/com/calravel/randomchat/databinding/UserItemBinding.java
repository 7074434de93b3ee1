/*
 * Binds a user row under a linear-layout root with six id'd views. The library fills a seven-slot
 * array, and the private constructor casts each slot into the base's parameters and keeps slot 0
 * as the root. It then clears the root's tag, registers the binding and requests a bind. No
 * expressions exist, so invalidateAll, hasPendingBindings and executeBindings only manage one flag
 * word under this object's lock.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserItemBinding extends UserItemBaseBinding  {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.locale, 4);
        sViewsWithIds.put(R.id.gender, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }
    // views
    @NonNull
    private final LinearLayout mRootView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public UserItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private UserItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots arrive as 1, 6, 5, 2, 4, 3 because the base wants container, divider, gender,
        // image, locale, name; the three TextView slots 5, 4 and 3 would compile in any order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (View) bindings[6]
            , (TextView) bindings[5]
            , (CircleImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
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
