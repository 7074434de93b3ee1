/*
 * Stores the guide text, record button image and time text of a recording layout as public final
 * non-null fields, set once in the constructor.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class VoiceRecordBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final TextView guide;
    @NonNull
    public final ImageView recordButton;
    @NonNull
    public final TextView time;

    /**
     * The order is guide, recordButton, time; guide and time share a type, so swapping them
     * compiles.
     */
    protected VoiceRecordBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView guide
            , ImageView recordButton
            , TextView time
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guide = guide;
        this.recordButton = recordButton;
        this.time = time;
    }
}
