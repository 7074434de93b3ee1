/*
 * Binds a filter layout: a close image, point, language and label texts, three choice rows (male,
 * anyone, female) each with an icon and texts, and a start-chat text. The public constructor has
 * mapBindings walk the view tree once into a slot array. The private constructor casts each slot
 * to the parent's parameter type, keeps the root, records the binding on the root and marks it
 * dirty. No variables are bound, so a rebind only resets dirtyFlags.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.calravel.base.R;

public class ChatFilterBinding extends ChatFilterBaseBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.close, 1);
        viewsWithIds.put(R.id.point, 2);
        viewsWithIds.put(R.id.language, 3);
        viewsWithIds.put(R.id.textView, 4);
        viewsWithIds.put(R.id.male, 5);
        viewsWithIds.put(R.id.icon_male, 6);
        viewsWithIds.put(R.id.male_text, 7);
        viewsWithIds.put(R.id.male_point, 8);
        viewsWithIds.put(R.id.anyone, 9);
        viewsWithIds.put(R.id.icon_all, 10);
        viewsWithIds.put(R.id.anyone_text, 11);
        viewsWithIds.put(R.id.female, 12);
        viewsWithIds.put(R.id.icon_female, 13);
        viewsWithIds.put(R.id.female_text, 14);
        viewsWithIds.put(R.id.female_point, 15);
        viewsWithIds.put(R.id.start_chat, 16);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;
    public ChatFilterBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus the 16 mapped ids, so it must grow with every entry added to
        // viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private ChatFilterBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable values are tracked. A cast to the wrong view
        // type throws ClassCastException here, but two TextView slots swapped pass unnoticed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that mapBindings read to identify the root, leaving it free for the
        // app.
        this.rootLayout.setTag(null);















        // Stores this binding on the root so it can be looked up from the view. This runs after
        // the clear above, so that clearing cannot undo it where the library keeps the binding in
        // the plain tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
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
