package com.calravel.base.ui.language

/**
 * Receives the path of the voice message a user recorded and chose to send.
 */
interface VoiceRecordListener {
    fun onVoiceRecorded(path: String)
}
