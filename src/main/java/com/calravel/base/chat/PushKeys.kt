/*
 * Holds the string constants for push payloads. The first group are values of the pushType field
 * that PushHandler.handle dispatches on, and the second are keys it reads from the data map.
 * Values must match the sender's strings exactly, since lookups are plain map and string
 * comparisons.
 */
package com.calravel.base.chat

object PushKeys {
    val pushType = "pushType"
    val connect = "connect"
    val disconnect = "disconnect"
    val chat = "chat"
    val notice = "notice"
    val image = "image"
    val audio = "audio"
    val video = "video"
    val typing = "typing"
    val friend = "friend"
    val friendAccept = "friendAccept"
    val createOpenChatMessage = "createOpenChatMessage"
    val nicknameSearchMessage = "nicknameSearchMessage"
    val chatReconnect = "chatReconnect"

    val userId = "userId"
    val meToken = "meToken"
    val genderSelected = "genderSelected"
    val nickName = "nickName"
    val profileUrl = "profileUrl"
    private val opponentToken = "oppenentToken"
    val message = "message"
    private val uuid = "uuid"
    val imageUrl = "imageUrl"
    val audioUrl = "audioUrl"
    val videoUrl = "videoUrl"
    val thumbnailUrl = "thumbnailUrl"
    val gender = "gender"
}
