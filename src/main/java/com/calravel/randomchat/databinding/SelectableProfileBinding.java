/*
 * Binds a LinearLayout-rooted item holding a circular profile image and a selection image to
 * ProfileImageBaseBinding. mapBindings fills a three-slot array. The private constructor casts
 * slots 1 and 2 into the superclass, tags the root and calls invalidateAll, so the binding reports
 * pending work until the first pass. That pending state lives in dirtyFlags, which every method
 * reads or writes while holding this object's lock.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravel.randomchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectableProfileBinding extends ProfileImageBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Two ids take slots 1 and 2 and the root takes slot 0, which gives the size 3.
        viewsWithIds.put(R.id.profile_image, 1);
        viewsWithIds.put(R.id.selected, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public SelectableProfileBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private SelectableProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // profile_image in slot 1 becomes profileImage and selected in slot 2 becomes selected,
        // matching the superclass order.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[2]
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
        // Returns true from inside the lock as soon as any bit is set; otherwise it falls through
        // to false.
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
