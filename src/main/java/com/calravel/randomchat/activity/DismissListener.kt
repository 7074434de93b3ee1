package com.calravel.randomchat.activity

import android.content.DialogInterface
import com.calravel.base.binding.ListBinding

/**
 * Calls binding.unbind() whenever the reason sheet is dismissed.
 */
internal class DismissListener(private val binding: ListBinding) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        binding.unbind()
    }
}
