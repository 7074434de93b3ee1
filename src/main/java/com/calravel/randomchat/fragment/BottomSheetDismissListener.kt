/*
 * Calls unbind on the given binding whenever the dialog this listener is attached to is dismissed.
 */
package com.calravel.randomchat.fragment

import android.content.DialogInterface
import com.calravel.base.binding.ChatRoomEditBinding

class BottomSheetDismissListener(private val binding: ChatRoomEditBinding): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        binding.unbind()
    }
}
