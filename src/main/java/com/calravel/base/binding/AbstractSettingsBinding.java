/*
 * Holds final references to every row and label of the settings screen, plus its scrolling
 * container. A subclass casts each view it looks up and hands them to the protected constructor,
 * which stores them once. The fields are never reassigned, and the class keeps no other state.
 * Rows are LinearLayouts, while the values shown in them, such as nickName, gender, blockMessage
 * and version, are TextViews. Callers reach a label through its own field rather than through its
 * row.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractSettingsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout alarm;
    @NonNull
    public final LinearLayout blockFriend;
    @NonNull
    public final TextView blockMessage;
    @NonNull
    public final LinearLayout blockMessagesWrapper;
    @NonNull
    public final LinearLayout contact;
    @NonNull
    public final TextView gender;
    @NonNull
    public final LinearLayout genderWrapper;
    @NonNull
    public final LinearLayout invite;
    @NonNull
    public final LinearLayout language;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final LinearLayout nickNameWrapper;
    @NonNull
    public final LinearLayout privacy;
    @NonNull
    public final LinearLayout review;
    /**
     * This is the one scrolling container. In SettingsBinding it is the layout's root view, read
     * from slot 0.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout signOut;
    @NonNull
    public final LinearLayout term;
    @NonNull
    public final TextView version;
    @NonNull
    public final LinearLayout versionWrapper;

    /**
     * There are eighteen positional parameters, and thirteen of them are LinearLayout. Swapping
     * two rows still compiles but wires the wrong views, so keep this order in step with the
     * subclass call.
     */
    protected AbstractSettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout alarm
        , LinearLayout blockFriend
        , TextView blockMessage
        , LinearLayout blockMessagesWrapper
        , LinearLayout contact
        , TextView gender
        , LinearLayout genderWrapper
        , LinearLayout invite
        , LinearLayout language
        , TextView nickName
        , LinearLayout nickNameWrapper
        , LinearLayout privacy
        , LinearLayout review
        , NestedScrollView scrollView
        , LinearLayout signOut
        , LinearLayout term
        , TextView version
        , LinearLayout versionWrapper
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alarm = alarm;
        this.blockFriend = blockFriend;
        this.blockMessage = blockMessage;
        this.blockMessagesWrapper = blockMessagesWrapper;
        this.contact = contact;
        this.gender = gender;
        this.genderWrapper = genderWrapper;
        this.invite = invite;
        this.language = language;
        this.nickName = nickName;
        this.nickNameWrapper = nickNameWrapper;
        this.privacy = privacy;
        this.review = review;
        this.scrollView = scrollView;
        this.signOut = signOut;
        this.term = term;
        this.version = version;
        this.versionWrapper = versionWrapper;
    }
}
