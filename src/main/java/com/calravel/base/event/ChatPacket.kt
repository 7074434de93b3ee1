/*
 * Chat packet with a ChatType and four optional strings: the one-argument constructor leaves them
 * all null, the five-argument one requires each non-null. sent starts false but is nullable and
 * mutable.
 */
package com.calravel.base.event

class ChatPacket {
    enum class ChatType {
        Connect,Chat,Disconnect,Type
    }

    var sent: Boolean? = false

    val type:ChatType
    val friendId:String?
    val token:String?
    val nickName:String?
    val chatMessage:String?

    constructor(type:ChatType){
        this.type = type
        this.friendId = null
        this.token = null
        this.nickName = null
        this.chatMessage = null
    }

    constructor(type:ChatType,friendId:String,token:String,nickName:String,chatMessage:String){
        this.type = type
        this.friendId = friendId
        this.token = token
        this.nickName = nickName
        this.chatMessage = chatMessage
    }
}
