/*
 * Holds final references to the first-run screen's views. These are the root and background
 * frames, the first-step panel, the nickname field, the gender and agreement labels, the start
 * button and the welcome panel. A subclass passes them to the protected constructor, which stores
 * each one once.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class AbstractSplashBinding extends ViewDataBinding {

    @NonNull
    public final TextView agreeCheck;
    @NonNull
    public final FrameLayout background;
    /**
     * In SplashBinding this is the layout root, taken from slot 0 of the lookup result.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final TextView gender;
    @NonNull
    public final EditText nickName;
    @NonNull
    public final LinearLayout splashFirst;
    @NonNull
    public final Button start;
    @NonNull
    public final RelativeLayout welcomeWrapper;

    /**
     * background and rootFrame are adjacent FrameLayout parameters. Swapping them compiles but
     * crosses the two frames.
     */
    protected AbstractSplashBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView agreeCheck
        , FrameLayout background
        , FrameLayout rootFrame
        , TextView gender
        , EditText nickName
        , LinearLayout splashFirst
        , Button start
        , RelativeLayout welcomeWrapper
    ) {
        super(bindingComponent, root, localFieldCount);
        this.agreeCheck = agreeCheck;
        this.background = background;
        this.rootFrame = rootFrame;
        this.gender = gender;
        this.nickName = nickName;
        this.splashFirst = splashFirst;
        this.start = start;
        this.welcomeWrapper = welcomeWrapper;
    }
}
