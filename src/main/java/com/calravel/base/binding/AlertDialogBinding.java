/*
 * Declares the view fields of an alert dialog layout: title, icon, message and sub-message, a
 * scrollable content area with up and down scroll indicators, a custom content frame, and a button
 * row with negative and positive buttons. A subclass constructor casts the views and passes them
 * in, and every field is final, so the set of views is fixed once construction ends.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

public abstract class AlertDialogBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final Space buttonGap;
    @NonNull
    public final LinearLayout buttonPanel;
    @NonNull
    public final FrameLayout contentWrapper;
    @NonNull
    public final FrameLayout custom;
    @NonNull
    public final FrameLayout customPanel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Space imageCustomGap;
    @NonNull
    public final Space imageTitleGap;
    @NonNull
    public final TextView message;
    /**
     * Filled from the negative id; positiveButton likewise comes from the positive id.
     */
    @NonNull
    public final TextView negativeButton;
    @NonNull
    public final LinearLayout parentPanel;
    @NonNull
    public final TextView positiveButton;
    /**
     * Typed as plain View, so the layout may use any view class here.
     */
    @NonNull
    public final View scrollIndicatorDown;
    @NonNull
    public final View scrollIndicatorUp;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView subMessage;
    /**
     * This is the support library Space, unlike the three android.widget.Space gaps; the cast in
     * the subclass has to name the same class.
     */
    @NonNull
    public final android.support.v4.widget.Space textSpacerNoMessage;
    @NonNull
    public final TextView title;

    protected AlertDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , Space buttonGap
            , LinearLayout buttonPanel
            , FrameLayout contentWrapper
            , FrameLayout custom
            , FrameLayout customPanel
            , ImageView icon
            , Space imageCustomGap
            , Space imageTitleGap
            , TextView message
            , TextView negativeButton
            , LinearLayout parentPanel
            , TextView positiveButton
            , View scrollIndicatorDown
            , View scrollIndicatorUp
            , NestedScrollView scrollView
            , TextView subMessage
            , android.support.v4.widget.Space textSpacerNoMessage
            , TextView title
    ) {
        // localFieldCount is handed to ViewDataBinding unchanged; AlertDialogBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.buttonGap = buttonGap;
        this.buttonPanel = buttonPanel;
        this.contentWrapper = contentWrapper;
        this.custom = custom;
        this.customPanel = customPanel;
        this.icon = icon;
        this.imageCustomGap = imageCustomGap;
        this.imageTitleGap = imageTitleGap;
        this.message = message;
        this.negativeButton = negativeButton;
        this.parentPanel = parentPanel;
        this.positiveButton = positiveButton;
        this.scrollIndicatorDown = scrollIndicatorDown;
        this.scrollIndicatorUp = scrollIndicatorUp;
        this.scrollView = scrollView;
        this.subMessage = subMessage;
        this.textSpacerNoMessage = textSpacerNoMessage;
        this.title = title;
    }
}
