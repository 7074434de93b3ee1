/*
 * Base type for the notification settings binding. Its four switches are final fields, set once
 * from the subclass through the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Switches of the notification settings sheet.
 */
public abstract class NotificationSettingsBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.support.v7.widget.SwitchCompat enable;
    @NonNull
    public final android.support.v7.widget.SwitchCompat popup;
    @NonNull
    public final android.support.v7.widget.SwitchCompat sound;
    @NonNull
    public final android.support.v7.widget.SwitchCompat vibrate;

    /**
     * All four parameters are SwitchCompat, so swapped arguments compile and bind the wrong
     * switch. NotificationSettingsBinding passes slots 1 to 4 in the order enable, popup, sound,
     * vibrate.
     */
    protected NotificationSettingsBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.support.v7.widget.SwitchCompat enable
            , android.support.v7.widget.SwitchCompat popup
            , android.support.v7.widget.SwitchCompat sound
            , android.support.v7.widget.SwitchCompat vibrate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enable = enable;
        this.popup = popup;
        this.sound = sound;
        this.vibrate = vibrate;
    }
}
