/*
 * Holds the views of the day-pass layout as final public fields: a close image and two parallel
 * choices. Each choice is a LinearLayout with cost, text and total-cost TextViews. A subclass sets
 * the fields once through the protected constructor, which first passes the binding component,
 * root and observed-field count to ViewDataBinding.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the language day-pass screen: the close button and the two day-pass choices.
 */
public abstract class DayPassDialogBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.LinearLayout day1;
    @NonNull
    public final android.widget.TextView day1Cost;
    @NonNull
    public final android.widget.TextView day1Text;
    @NonNull
    public final android.widget.TextView day1TotalCost;
    @NonNull
    public final android.widget.LinearLayout day2;
    @NonNull
    public final android.widget.TextView day2Cost;
    @NonNull
    public final android.widget.TextView day2Text;
    @NonNull
    public final android.widget.TextView day2TotalCost;

    /**
     * Every parameter but the close image is a TextView or LinearLayout, in a fixed order: close,
     * then the day1 group, then the day2 group. A subclass that passes two of them out of order
     * still compiles but binds the wrong view to a field.
     */
    protected DayPassDialogBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView close
            , android.widget.LinearLayout day1
            , android.widget.TextView day1Cost
            , android.widget.TextView day1Text
            , android.widget.TextView day1TotalCost
            , android.widget.LinearLayout day2
            , android.widget.TextView day2Cost
            , android.widget.TextView day2Text
            , android.widget.TextView day2TotalCost
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.day1 = day1;
        this.day1Cost = day1Cost;
        this.day1Text = day1Text;
        this.day1TotalCost = day1TotalCost;
        this.day2 = day2;
        this.day2Cost = day2Cost;
        this.day2Text = day2Text;
        this.day2TotalCost = day2TotalCost;
    }
}
