package com.calravel.base.callback

import android.net.Uri
import com.calravel.base.model.ChatMessage

/**
 * Callbacks from the chat screen; onVoiceClick may receive a null url.
 */
interface ChatCallback {
    fun onImageUriClick(uri: Uri)

    fun onPartnerTextClick(message: ChatMessage)

    fun onImageUrlClick(url: String)

    fun onFailedMessageClick(message: ChatMessage)

    fun onVoiceClick(url: String?)

    fun onReconnectClick()
}
