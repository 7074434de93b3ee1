/*
 * Binds one open-chat row. The public constructor maps five slots, and the private one hands all
 * five to the base class, with slot 0 as the container, then requests a first pass. There is no
 * separate root field because the root is the container itself. No values are bound, so
 * executeBindings only clears the flag.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.base.R;

/**
 * Root LinearLayout (container) of open_chat_list_item with profile_image, title, country and time.
 */
public class OpenChatItemBinding extends ChatItemBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.profile_image, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.country, 3);
        viewsWithIds.put(R.id.time, 4);
    }

    /**
     * The value -1L marks every bit until invalidateAll in the constructor sets 0x1.
     */
    private long dirtyFlags = -1L;

    public OpenChatItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, found by its tag, and slots 1 to 4 are profile_image, title, country
        // and time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private OpenChatItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the root's mapping tag through the base field, which holds the same view as slot
        // 0.
        this.container.setTag(null);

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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
