/*
 * Binds the chat screen's inflated view tree, rooted at a DrawerLayout, to typed fields in the
 * base class. The public constructor has mapBindings walk the root and fill a 29-slot array,
 * placing id'd views by sViewsWithIds and the chat_nav_body include by sIncludes. The private
 * constructor then casts each slot into a base field. No expressions are bound here: mDirtyFlags
 * only records that a pass is pending, and invalidateAll, hasPendingBindings and executeBindings
 * each also act on the included navHeader binding.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mocoplex.adlib.AdlibAdViewContainer;
import com.calravel.base.R;

public class ActivityChatBinding extends AbstractActivityChatBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 29 slots: 0 is the DrawerLayout root, 1 the NavigationView, 2 the included header
        // binding, and 3 to 28 the id'd views listed below.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(29);
        // The view in slot 1 holds one include: chat_nav_body is bound on its own and its binding
        // lands in slot 2, which the constructor casts to ProfileBindingBase.
        sIncludes.setIncludes(1, new String[]{"chat_nav_body"}, new int[]{2}, new int[]{R.layout.chat_nav_body});
        // Each value is the slot that the private constructor casts; for example R.id.chat maps to
        // 11, and bindings[11] is passed on as the EditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.menu, 5);
        sViewsWithIds.put(R.id.debug_text, 6);
        sViewsWithIds.put(R.id.list, 7);
        sViewsWithIds.put(R.id.banner, 8);
        sViewsWithIds.put(R.id.footer, 9);
        sViewsWithIds.put(R.id.send_layout, 10);
        sViewsWithIds.put(R.id.chat, 11);
        sViewsWithIds.put(R.id.send, 12);
        sViewsWithIds.put(R.id.dimmed_view, 13);
        sViewsWithIds.put(R.id.show_option, 14);
        sViewsWithIds.put(R.id.send_image, 15);
        sViewsWithIds.put(R.id.send_from_camera, 16);
        sViewsWithIds.put(R.id.send_voice, 17);
        sViewsWithIds.put(R.id.send_movie, 18);
        sViewsWithIds.put(R.id.noti, 19);
        sViewsWithIds.put(R.id.open_chat_noti, 20);
        sViewsWithIds.put(R.id.find_friend_noti, 21);
        sViewsWithIds.put(R.id.reconnect_noti, 22);
        sViewsWithIds.put(R.id.find_friend_warn_wrapper, 23);
        sViewsWithIds.put(R.id.find_friend_no, 24);
        sViewsWithIds.put(R.id.find_friend_confirm, 25);
        sViewsWithIds.put(R.id.add_friend_wrapper, 26);
        sViewsWithIds.put(R.id.add_friend_no, 27);
        sViewsWithIds.put(R.id.add_friend_yes, 28);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from construction; the constructor's
     * invalidateAll then replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityChatBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ActivityChatBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[]
            bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so a new view
        // needs an id entry above, a raised slot count and a matching parameter here.
        super(bindingComponent, root, 1
                , (TextView) bindings[27]
                , (LinearLayout) bindings[26]
                , (TextView) bindings[28]
                , (AdlibAdViewContainer) bindings[8]
                , (EditText) bindings[11]
                , (TextView) bindings[6]
                , (FrameLayout) bindings[13]
                , (DrawerLayout) bindings[0]
                , (TextView) bindings[25]
                , (TextView) bindings[24]
                , (TextView) bindings[21]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[9]
                , (RecyclerView) bindings[7]
                , (ImageView) bindings[5]
                , (ProfileBindingBase) bindings[2]
                , (NavigationView) bindings[1]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[22]
                , (TextView) bindings[12]
                , (FloatingActionButton) bindings[16]
                , (FloatingActionButton) bindings[15]
                , (LinearLayout) bindings[10]
                , (FloatingActionButton) bindings[18]
                , (FloatingActionButton) bindings[17]
                , (FloatingActionsMenu) bindings[14]
                , (TextView) bindings[4]
                , (Toolbar) bindings[3]
        );
        // Clears the tags left on the root and the NavigationView before setRootTag stores this
        // binding on the root.
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
        setRootTag(root);
        // This must stay last, because invalidateAll dereferences navHeader, which the super
        // call has to assign first.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Marks the included header dirty as well, so the pass that runs executeBindings also
        // rebinds it.
        this.navHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included header counts as pending here too.
        if (this.navHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long finalMDirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so an invalidateAll arriving after this
        // point stays set for the next pass; the header is then executed as part of this pass.
        synchronized (this) {
            finalMDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // batch finished
        executeBindingsOn(this.navHeader);
    }
}
