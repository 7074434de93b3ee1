/*
 * Keeps final references to every view of the chat screen so activity code can reach them without
 * repeated lookups. A concrete subclass walks the inflated layout, casts each view it finds and
 * passes all of them, plus the nested profile header binding, to the one protected constructor.
 * The constructor stores them in the order given. It registers the header binding as contained
 * while it is being built, so from then on the header is refreshed together with this binding. The
 * class keeps no state beyond these fields, which never change after construction.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mocoplex.adlib.AdlibAdViewContainer;

/**
 * Holds the chat screen views: the toolbar, the drawer with its navigation view and header, the
 * message list, chat input, banner, send options menu and notice bars. Fields are named by view id.
 */
public abstract class AbstractActivityChatBinding extends ViewDataBinding {

    @NonNull
    public final TextView addFriendNo;
    @NonNull
    public final LinearLayout addFriendWrapper;
    @NonNull
    public final TextView addFriendYes;
    /**
     * The type comes from an external ad library, so that library has to be on the classpath for
     * this class to load.
     */
    @NonNull
    public final AdlibAdViewContainer banner;
    @NonNull
    public final EditText chat;
    @NonNull
    public final TextView debugText;
    @NonNull
    public final FrameLayout dimmedView;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final TextView findFriendConfirm;
    @NonNull
    public final TextView findFriendNo;
    @NonNull
    public final TextView findFriendNoti;
    @NonNull
    public final LinearLayout findFriendWarnWrapper;
    @NonNull
    public final LinearLayout footer;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ImageView menu;
    /**
     * Holds a nested binding object rather than a view, and its own views are reached through it.
     * It has to be present when the constructor runs, because the constructor registers it right
     * away.
     */
    @NonNull
    public final ProfileBindingBase navHeader;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final TextView noti;
    @NonNull
    public final TextView openChatNoti;
    @NonNull
    public final TextView reconnectNoti;
    @NonNull
    public final TextView send;
    @NonNull
    public final FloatingActionButton sendFromCamera;
    @NonNull
    public final FloatingActionButton sendImage;
    @NonNull
    public final LinearLayout sendLayout;
    @NonNull
    public final FloatingActionButton sendMovie;
    @NonNull
    public final FloatingActionButton sendVoice;
    @NonNull
    public final FloatingActionsMenu showOption;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;

    /**
     * There are twenty-nine positional parameters, with runs of one type such as findFriendConfirm to
     * findFriendNoti and noti to send. A subclass passing two of these swapped still compiles but
     * binds the wrong views.
     */
    protected AbstractActivityChatBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView addFriendNo
        , LinearLayout addFriendWrapper
        , TextView addFriendYes
        , AdlibAdViewContainer banner
        , EditText chat
        , TextView debugText
        , FrameLayout dimmedView
        , DrawerLayout drawerLayout
        , TextView findFriendConfirm
        , TextView findFriendNo
        , TextView findFriendNoti
        , LinearLayout findFriendWarnWrapper
        , LinearLayout footer
        , RecyclerView list
        , ImageView menu
        , ProfileBindingBase navHeader
        , NavigationView navigationView
        , TextView noti
        , TextView openChatNoti
        , TextView reconnectNoti
        , TextView send
        , FloatingActionButton sendFromCamera
        , FloatingActionButton sendImage
        , LinearLayout sendLayout
        , FloatingActionButton sendMovie
        , FloatingActionButton sendVoice
        , FloatingActionsMenu showOption
        , TextView title
        , Toolbar toolbar
    ) {
        // The base class is set up first. It stores the binding component and the root view, and
        // it sizes its tracking of observed fields from localFieldCount, a value the subclass
        // chooses.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies one parameter into the field of the same name. The fields are
        // final, so these are the only writes they ever get.
        this.addFriendNo = addFriendNo;
        this.addFriendWrapper = addFriendWrapper;
        this.addFriendYes = addFriendYes;
        this.banner = banner;
        this.chat = chat;
        this.debugText = debugText;
        this.dimmedView = dimmedView;
        this.drawerLayout = drawerLayout;
        this.findFriendConfirm = findFriendConfirm;
        this.findFriendNo = findFriendNo;
        this.findFriendNoti = findFriendNoti;
        this.findFriendWarnWrapper = findFriendWarnWrapper;
        this.footer = footer;
        this.list = list;
        this.menu = menu;
        this.navHeader = navHeader;
        // Registering navHeader as contained ties its pending updates to this binding, so
        // executing this binding also runs the header's bindings. The call reads the field, so it
        // has to stay after the assignment above it.
        setContainedBinding(this.navHeader);
        this.navigationView = navigationView;
        this.noti = noti;
        this.openChatNoti = openChatNoti;
        this.reconnectNoti = reconnectNoti;
        this.send = send;
        this.sendFromCamera = sendFromCamera;
        this.sendImage = sendImage;
        this.sendLayout = sendLayout;
        this.sendMovie = sendMovie;
        this.sendVoice = sendVoice;
        this.showOption = showOption;
        this.title = title;
        this.toolbar = toolbar;
    }
}
