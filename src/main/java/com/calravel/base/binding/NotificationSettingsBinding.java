/*
 * Binds the notification settings layout. mapBindings fills five slots, and the private
 * constructor hands the switches to the base class, keeps the root and calls invalidateAll, which
 * schedules a pass. The layout has no bound values, so executeBindings only resets dirtyFlags.
 * hasPendingBindings reports whether that reset has happened since the last invalidation.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calravel.base.R;

/**
 * Root LinearLayout of notification_dialog with the enable, popup, sound and vibrate switches.
 */
public class NotificationSettingsBinding extends NotificationSettingsBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.enable, 1);
        viewsWithIds.put(R.id.popup, 2);
        viewsWithIds.put(R.id.sound, 3);
        viewsWithIds.put(R.id.vibrate, 4);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * All bits stay set until the constructor's invalidateAll stores 0x1.
     */
    private long dirtyFlags = -1L;

    public NotificationSettingsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, found by its tag, and 1 to 4 are enable, popup, sound and
        // vibrate, placed by the ids in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private NotificationSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.SwitchCompat) bindings[1]
                , (android.support.v7.widget.SwitchCompat) bindings[2]
                , (android.support.v7.widget.SwitchCompat) bindings[3]
                , (android.support.v7.widget.SwitchCompat) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards dirtyFlags, which executeBindings also clears. requestRebind runs after
        // the lock is released.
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
