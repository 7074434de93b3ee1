/*
 * Describes one chat message by its type, position and optional text. The no-arg constructor
 * leaves the type null, the position 0 and the text null.
 */
package com.calravel.base.model

class SimpleMessage {
    var chatMessageType: ChatMessageType? = null

    var position = 0

    var text: String? = null

    constructor()

    constructor(chatMessageType: ChatMessageType, position: Int, text: String?) {
        this.chatMessageType = chatMessageType
        this.position = position
        this.text = text
    }

    /**
     * Kinds of content a message can carry.
     */
    enum class ChatMessageType {
        Text,
        Image,
        Audio,
        Video
    }
}
