/*
 * Declares the views of the main screen: a top bar with a page title and a point display, a notice
 * row with text and a close icon, a ViewPager for content, and an ad banner. It also declares a
 * bottom bar of four tabs named home, friend, openChat and more, each a RelativeLayout paired with
 * an ImageView icon. The subclass constructor supplies every view, and the fields are final once
 * it returns.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mocoplex.adlib.AdlibAdViewContainer;

public abstract class MainBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final AdlibAdViewContainer banner;
    /**
     * Filled from the layout id bottom in MainBindingImpl.
     */
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ViewPager contentPager;
    /**
     * Each tab container has a matching icon field (friend with friendIcon, home with homeIcon,
     * more with moreIcon, openChat with openChatIcon), and each pair sits in consecutive slots in
     * MainBindingImpl.
     */
    @NonNull
    public final RelativeLayout friend;
    @NonNull
    public final ImageView friendIcon;
    @NonNull
    public final RelativeLayout home;
    @NonNull
    public final ImageView homeIcon;
    @NonNull
    public final RelativeLayout more;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final TextView notice;
    @NonNull
    public final ImageView noticeClose;
    @NonNull
    public final LinearLayout noticeWrapper;
    @NonNull
    public final RelativeLayout openChat;
    @NonNull
    public final ImageView openChatIcon;
    @NonNull
    public final TextView pageTitle;
    @NonNull
    public final TextView point;
    @NonNull
    public final ImageView pointImage;
    @NonNull
    public final LinearLayout pointWrapper;
    @NonNull
    public final LinearLayout top;

    protected MainBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , AdlibAdViewContainer banner
            , LinearLayout bottomBar
            , ViewPager contentPager
            , RelativeLayout friend
            , ImageView friendIcon
            , RelativeLayout home
            , ImageView homeIcon
            , RelativeLayout more
            , ImageView moreIcon
            , TextView notice
            , ImageView noticeClose
            , LinearLayout noticeWrapper
            , RelativeLayout openChat
            , ImageView openChatIcon
            , TextView pageTitle
            , TextView point
            , ImageView pointImage
            , LinearLayout pointWrapper
            , LinearLayout top
    ) {
        // MainBindingImpl passes 0 as localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.banner = banner;
        this.bottomBar = bottomBar;
        this.contentPager = contentPager;
        this.friend = friend;
        this.friendIcon = friendIcon;
        this.home = home;
        this.homeIcon = homeIcon;
        this.more = more;
        this.moreIcon = moreIcon;
        this.notice = notice;
        this.noticeClose = noticeClose;
        this.noticeWrapper = noticeWrapper;
        this.openChat = openChat;
        this.openChatIcon = openChatIcon;
        this.pageTitle = pageTitle;
        this.point = point;
        this.pointImage = pointImage;
        this.pointWrapper = pointWrapper;
        this.top = top;
    }
}
