/*
 * Writes the vibrate switch's checked state straight to AppPreferences.notiVibrate on each toggle,
 * as one shared listener object.
 */
package com.calravel.randomchat.fragment

import android.widget.CompoundButton
import com.calravel.base.prefs.AppPreferences

internal object VibrateSwitchListener : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    AppPreferences.notiVibrate = isChecked
  }
}
