/*
 * Holds the three views of a language row; the generated subclass passes them in once from the
 * inflated layout, and the fields are final, so a binding keeps the same views for its whole life.
 */
package com.calravel.base.databinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of a language row: the row, the "free" mark and the language name.
 */
public abstract class LanguageListItemBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView free;
    @NonNull
    public final android.widget.TextView text;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the generated subclass passes 0 because
     * the layout observes no fields.
     */
    protected LanguageListItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout container
            , android.widget.TextView free
            , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.free = free;
        this.text = text;
    }
}
