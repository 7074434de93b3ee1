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
 * Holds the home screen views: the toolbar, the drawer with its navigation view and header, the
 * list, search field, ad container, floating action menu and labels.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final AdlibAdViewContainer adContainer;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final TextView menuLabel1;
    @NonNull
    public final TextView menuLabel2;
    @NonNull
    public final TextView menuLabel3;
    @NonNull
    public final LinearLayout footerLeft;
    @NonNull
    public final LinearLayout footerRight;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView logo;
    /**
     * Held as a binding object, not a view, because setContainedBinding below takes it.
     */
    @NonNull
    public final ProfileBindingBase navHeader;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final TextView label4;
    @NonNull
    public final FloatingActionButton fabFirst;
    @NonNull
    public final FloatingActionButton fabSecond;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final FloatingActionButton fabThird;
    @NonNull
    public final FloatingActionButton fabFourth;
    @NonNull
    public final FloatingActionsMenu actionsMenu;
    @NonNull
    public final TextView counter;
    @NonNull
    public final Toolbar toolbar;

    /**
     * There are twenty-nine positional parameters, with runs of one type such as menuLabel1 to
     * menuLabel3 and label1 to label4. A subclass passing two of these swapped still compiles but
     * binds the wrong views.
     */
    protected AbstractHomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView title
        , LinearLayout headerContainer
        , TextView subtitle
        , AdlibAdViewContainer adContainer
        , EditText searchInput
        , TextView emptyText
        , FrameLayout contentFrame
        , DrawerLayout drawerLayout
        , TextView menuLabel1
        , TextView menuLabel2
        , TextView menuLabel3
        , LinearLayout footerLeft
        , LinearLayout footerRight
        , RecyclerView recyclerView
        , ImageView logo
        , ProfileBindingBase navHeader
        , NavigationView navigationView
        , TextView label1
        , TextView label2
        , TextView label3
        , TextView label4
        , FloatingActionButton fabFirst
        , FloatingActionButton fabSecond
        , LinearLayout bottomBar
        , FloatingActionButton fabThird
        , FloatingActionButton fabFourth
        , FloatingActionsMenu actionsMenu
        , TextView counter
        , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.headerContainer = headerContainer;
        this.subtitle = subtitle;
        this.adContainer = adContainer;
        this.searchInput = searchInput;
        this.emptyText = emptyText;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.menuLabel1 = menuLabel1;
        this.menuLabel2 = menuLabel2;
        this.menuLabel3 = menuLabel3;
        this.footerLeft = footerLeft;
        this.footerRight = footerRight;
        this.recyclerView = recyclerView;
        this.logo = logo;
        this.navHeader = navHeader;
        // Must follow the assignment above, because it reads the field, which is still null before
        // it. Registering the header binding as contained routes its rebind requests through this
        // binding.
        setContainedBinding(this.navHeader);
        this.navigationView = navigationView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.bottomBar = bottomBar;
        this.fabThird = fabThird;
        this.fabFourth = fabFourth;
        this.actionsMenu = actionsMenu;
        this.counter = counter;
        this.toolbar = toolbar;
    }
}
