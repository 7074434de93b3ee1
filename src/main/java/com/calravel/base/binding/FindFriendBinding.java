/*
 * Holds final references to the seven id'd views of the find-friend layout: a toolbar, a search
 * field and icon, a find-new-friend row, a result list, a no-result label and an ad banner
 * container. A subclass constructor supplies the cast views and the local field count.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocoplex.adlib.AdlibAdViewContainer;

public abstract class FindFriendBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final AdlibAdViewContainer banner;
    @NonNull
    public final EditText findFriend;
    @NonNull
    public final LinearLayout findNewFriend;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView noResult;
    @NonNull
    public final ImageView search;
    @NonNull
    public final Toolbar toolbar;

    protected FindFriendBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , AdlibAdViewContainer banner
            , EditText findFriend
            , LinearLayout findNewFriend
            , RecyclerView list
            , TextView noResult
            , ImageView search
            , Toolbar toolbar
    ) {
        // FindFriendBindingImpl passes 0 as localFieldCount, and each view argument comes from its
        // own slot of the bindings array.
        super(bindingComponent, root, localFieldCount);
        this.banner = banner;
        this.findFriend = findFriend;
        this.findNewFriend = findNewFriend;
        this.list = list;
        this.noResult = noResult;
        this.search = search;
        this.toolbar = toolbar;
    }
}
