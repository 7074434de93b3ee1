/*
 * Base type for the drawer header binding. AbstractActivityChatBinding holds it as navHeader, and
 * NavProfileBinding supplies the single name view.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the chat screen's drawer header (chat_nav_body).
 */
public abstract class ProfileBindingBase extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameIconText;

    /**
     * NavProfileBinding passes slot 1 here, with 0 local fields.
     */
    protected ProfileBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView nameIconText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameIconText = nameIconText;
    }
}
