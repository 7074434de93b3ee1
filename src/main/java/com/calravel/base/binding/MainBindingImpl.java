/*
 * Binds the inflated main layout to MainBinding's fields. The public constructor has mapBindings
 * fill a 20-slot array, with the RelativeLayout root in slot 0 and 19 id'd views in slots 1 to 19.
 * The private constructor then casts each slot to its field. No expressions are bound here, so
 * mDirtyFlags only records a pending rebind and executeBindings clears it.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.calravel.base.R;

public class MainBindingImpl extends MainBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Values are array slots; for example R.id.friend_icon maps to 15, and bindings[15]
        // becomes friendIcon.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top, 1);
        sViewsWithIds.put(R.id.page_title, 2);
        sViewsWithIds.put(R.id.point_wrapper, 3);
        sViewsWithIds.put(R.id.point_image, 4);
        sViewsWithIds.put(R.id.point, 5);
        sViewsWithIds.put(R.id.notice_wrapper, 6);
        sViewsWithIds.put(R.id.notice, 7);
        sViewsWithIds.put(R.id.notice_close, 8);
        sViewsWithIds.put(R.id.content_pager, 9);
        // The id bottom fills the bottomBar field through slot 10.
        sViewsWithIds.put(R.id.bottom, 10);
        sViewsWithIds.put(R.id.banner, 11);
        sViewsWithIds.put(R.id.home, 12);
        sViewsWithIds.put(R.id.home_icon, 13);
        sViewsWithIds.put(R.id.friend, 14);
        sViewsWithIds.put(R.id.friend_icon, 15);
        sViewsWithIds.put(R.id.open_chat, 16);
        sViewsWithIds.put(R.id.open_chat_icon, 17);
        sViewsWithIds.put(R.id.more, 18);
        sViewsWithIds.put(R.id.more_icon, 19);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * -1 leaves the binding pending from construction; invalidateAll resets it to 1.
     */
    private long mDirtyFlags = -1L;

    public MainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus the highest id slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private MainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are listed in base parameter order, so banner comes first from slot 11 and top
        // last from slot 1.
        super(bindingComponent, root, 0
                , (com.mocoplex.adlib.AdlibAdViewContainer) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.support.v4.view.ViewPager) bindings[9]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that hasPendingBindings and executeBindings use.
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
        synchronized (this) {
            // Taking and zeroing the flags in one locked step keeps an invalidateAll that arrives
            // afterwards for the next pass.
            finalMDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // batch finished
    }
}
