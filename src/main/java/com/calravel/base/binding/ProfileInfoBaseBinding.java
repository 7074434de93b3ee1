/*
 * Base type for the open-chat options sheet binding, exposing its five text views as final fields
 * set once by the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the open-chat options sheet: the title, the poster's name and the send, report and delete actions.
 */
public abstract class ProfileInfoBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView delete;
    @NonNull
    public final android.widget.TextView nickName;
    @NonNull
    public final android.widget.TextView report;
    @NonNull
    public final android.widget.TextView sendMessage;
    @NonNull
    public final android.widget.TextView title;

    /**
     * All five parameters are TextViews in field-name order, so a swap compiles unnoticed.
     * ProfileInfoBinding passes delete, nickName, report, sendMessage and title from slots 5, 2,
     * 4, 3 and 1.
     */
    protected ProfileInfoBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView delete
            , android.widget.TextView nickName
            , android.widget.TextView report
            , android.widget.TextView sendMessage
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.nickName = nickName;
        this.report = report;
        this.sendMessage = sendMessage;
        this.title = title;
    }
}
