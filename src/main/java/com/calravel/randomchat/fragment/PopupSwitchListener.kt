/*
 * Writes the popup switch's checked state straight to AppPreferences.notiPopup on each toggle, as
 * one shared listener object.
 */
package com.calravel.randomchat.fragment

import android.widget.CompoundButton
import com.calravel.base.prefs.AppPreferences

internal object PopupSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppPreferences.notiPopup = isChecked
    }
}
