package com.calravel.base.callback

import android.net.Uri
import com.calravel.base.model.ChatMessage

/**
 * Callbacks from the chat screen; onStatusChanged may receive null text.
 */
interface ChatCallback {
    fun onImagePicked(uri: Uri)

    fun onMessageSent(message: ChatMessage)

    fun onTextSent(text: String)

    fun onMessageReceived(message: ChatMessage)

    fun onStatusChanged(text: String?)

    fun onRefresh()
}
