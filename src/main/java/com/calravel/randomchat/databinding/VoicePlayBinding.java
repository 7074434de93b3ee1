/*
 * Binds a LinearLayout-rooted playback item to the ImageView and TextView that ImageTextBinding
 * takes. mapBindings fills a three-slot array. The private constructor passes the play button in
 * slot 2 before the time text in slot 1, tags the root and marks the binding dirty. dirtyFlags is
 * guarded by this object's lock and cleared by each executeBindings pass.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.randomchat.R;

public class VoicePlayBinding extends ImageTextBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // time and play_button take slots 1 and 2 and the root takes slot 0, so the array size is
        // 3.
        viewsWithIds.put(R.id.time, 1);
        viewsWithIds.put(R.id.play_button, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public VoicePlayBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private VoicePlayBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ImageTextBinding takes the image first, so slot 2 (the play button) comes before slot 1
        // (the time text).
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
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
        long dirtyFlags = 0;

        synchronized (this) {
            // The copy and the reset share one lock, so a concurrent invalidateAll cannot be
            // cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }


}
