/*
 * Keeps a message text view and an update-button text view as public final non-null fields, stored
 * once by the constructor.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class UpdateMessageBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView updateButton;

    /**
     * Both views are TextViews, so passing them in the wrong order compiles but swaps their roles.
     */
    protected UpdateMessageBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView message
            , TextView updateButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
        this.updateButton = updateButton;
    }
}
