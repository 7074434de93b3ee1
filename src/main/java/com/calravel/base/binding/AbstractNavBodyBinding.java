/*
 * Holds final references to the views of the navigation body. These are the point labels, the
 * invite, mail, notice, review and version rows, and the update and version labels. A subclass
 * casts each view it looks up and passes it to the protected constructor, which stores it once.
 * After that the fields never change, and the class holds no other state.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractNavBodyBinding extends ViewDataBinding {

    @NonNull
    public final TextView getPoint;
    @NonNull
    public final LinearLayout getPointContainer;
    @NonNull
    public final LinearLayout navInviteFriend;
    @NonNull
    public final LinearLayout navMailDeveloper;
    @NonNull
    public final LinearLayout navNotice;
    @NonNull
    public final LinearLayout navReview;
    @NonNull
    public final LinearLayout navVersion;
    @NonNull
    public final TextView point;
    @NonNull
    public final TextView update;
    @NonNull
    public final TextView version;

    /**
     * The ten views are passed by position, with runs of one type such as the five LinearLayout
     * rows. A swapped pair still compiles but binds the wrong rows.
     */
    protected AbstractNavBodyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView getPoint
        , LinearLayout getPointContainer
        , LinearLayout navInviteFriend
        , LinearLayout navMailDeveloper
        , LinearLayout navNotice
        , LinearLayout navReview
        , LinearLayout navVersion
        , TextView point
        , TextView update
        , TextView version
    ) {
        super(bindingComponent, root, localFieldCount);
        this.getPoint = getPoint;
        this.getPointContainer = getPointContainer;
        this.navInviteFriend = navInviteFriend;
        this.navMailDeveloper = navMailDeveloper;
        this.navNotice = navNotice;
        this.navReview = navReview;
        this.navVersion = navVersion;
        this.point = point;
        this.update = update;
        this.version = version;
    }
}
