/*
 * Base type for the gender chooser binding, exposing its two choices as final fields set once by
 * the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the gender chooser sheet: the female and male choices.
 */
public abstract class GenderSelectBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView female;
    @NonNull
    public final android.widget.TextView male;

    /**
     * Both parameters are TextViews, so a swap still compiles. GenderSelectBinding passes female
     * from slot 2 and male from slot 1.
     */
    protected GenderSelectBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView female
            , android.widget.TextView male
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.female = female;
        this.male = male;
    }
}
