/*
 * Writes the sound switch's checked state straight to AppPreferences.notiSound on each toggle, as
 * one shared listener object.
 */
package com.calravel.randomchat.fragment

import android.widget.CompoundButton
import com.calravel.base.prefs.AppPreferences

internal object SoundSwitchListener : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    AppPreferences.notiSound = isChecked
  }
}
