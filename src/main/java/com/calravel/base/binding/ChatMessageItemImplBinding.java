/*
 * Finds the views of a chat message row and hands them to ChatMessageItemBinding. mapBindings
 * fills an 8-slot array from the root and seven ids. The private constructor casts each slot to
 * the parent's parameter type, clears the root's plain tag, records the binding on the root and
 * marks it dirty. No variables are bound, so a rebind only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class ChatMessageItemImplBinding extends ChatMessageItemBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.voice_wrapper, 1);
        viewsWithIds.put(R.id.video_wrapper, 2);
        viewsWithIds.put(R.id.thumbnail, 3);
        viewsWithIds.put(R.id.text_wrapper, 4);
        viewsWithIds.put(R.id.text, 5);
        viewsWithIds.put(R.id.image, 6);
        viewsWithIds.put(R.id.time, 7);
    }

    private long dirtyFlags = -1L;
    public ChatMessageItemImplBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private ChatMessageItemImplBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index matches the id mapped to it above. For example, image is slot 6 and becomes
        // imageView, and time is slot 7 and becomes timeText.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // rootLayout is the parent's field, already set from slot 0 by the super call, so this
        // clears the root's plain tag.
        this.rootLayout.setTag(null);








        // Records this binding on the root after the tag clear, so that clear cannot remove it.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No variables are bound; only the pending flags are cleared.
    }
}
