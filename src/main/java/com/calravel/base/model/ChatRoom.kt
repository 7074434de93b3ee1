/*
 * Holds the state of one chat with a friend and lets it pass between Android components as a
 * Parcelable. The secondary constructors each fill a subset of the primary one and leave the other
 * fields at their defaults. writeToParcel and the Parcel constructor must handle the same nineteen
 * fields in the same order, because a Parcel carries no field names. Booleans travel as 1 or 0 and
 * enums as their ordinals.
 */
package com.calravel.base.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ChatRoom (
    var id: Long = 0,
    var friendId: String,
    var friendToken: String? = null,
    var name: String? = null,
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var lastReadTime: Long = 0,
    var lastReadMessageId: Long = 0,
    var lastMessage: String? = null,
    var hasLastMessage: Boolean = false,
    var isAlarmEnabled: Boolean = true,
    var isChatting: Boolean = true,
    var gotFriendRequest: Boolean = false,
    var chatRoomState: ChatRoomState = ChatRoomState.Chat,
    var chatRoomType: ChatRoomType? = ChatRoomType.chat,
    var gender: Gender? = Gender.Anyone,
    var image: String? = null,
    var color: Int = 0,
    var sendCount: Int = 0

): Parcelable {

    /**
     * Written to a Parcel by ordinal, so reordering or inserting constants changes what a
     * parcelled value reads back as; meReconnect, for example, travels as 5.
     */
    enum class ChatRoomState {
        Chat,
        meOpenChat,
        youOpenChat,
        meFindFriend,
        youFindFriend,
        meReconnect,
        youReconnect
    }
    /**
     * Also sent by ordinal, but the field is nullable: writeValue stores null and readValue gives
     * null back instead of a constant.
     */
    enum class ChatRoomType {
        chat,
        openChat,
        findFriend
    }

    /**
     * Starts a fresh room: both timestamps take the current time, id stays 0 and chatRoomState
     * stays Chat.
     */
    constructor(friendId: String, friendToken: String, friendName: String, color: Int) : this(
        friendId = friendId,
        friendToken = friendToken,
        name = friendName,
        createdAt = Date(),
        updatedAt = Date(),
        isChatting = true,
        isAlarmEnabled = true,
        lastMessage = null,
        color = color
    )

    /**
     * Builds a room from a friend's latest message; friendToken and name stay null, and only
     * createdAt takes the current time.
     */
    constructor(friendId: String, updatedAt: Date, lastMessage: String, hasLastMessage: Boolean) : this(
        friendId = friendId,
        friendToken = null,
        createdAt = Date(),
        updatedAt = updatedAt,
        lastMessage = lastMessage,
        hasLastMessage = hasLastMessage,
        isChatting = true
    )

    /**
     * Sets each listed field explicitly; lastReadTime, lastReadMessageId, gotFriendRequest,
     * sendCount and the three enum fields keep their defaults.
     */
    constructor(friendId: String, friendToken: String?, name: String?, createdAt: Date, updatedAt: Date,
                lastMessage: String?, hasLastMessage: Boolean, isAlarmEnabled: Boolean, isChatting: Boolean,
                image: String?, color: Int) : this(
        id = 0,
        friendId = friendId,
        friendToken = friendToken,
        name = name,
        createdAt = createdAt,
        updatedAt = updatedAt,
        lastMessage = lastMessage,
        hasLastMessage = hasLastMessage,
        isAlarmEnabled = isAlarmEnabled,
        isChatting = isChatting,
        image = image,
        color = color
    )

    /**
     * Reads fields by position in exactly the order writeToParcel writes them, so any mismatch
     * shifts every later value. For the nullable enums, readValue returns null where null was
     * written, and otherwise returns the boxed ordinal that indexes values().
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        ChatRoomState.values()[parcel.readInt()],
        parcel.readValue(Int::class.java.classLoader)?.let { ChatRoomType.values()[it as Int] },
        parcel.readValue(Int::class.java.classLoader)?.let { Gender.values()[it as Int] },
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(friendId)
        parcel.writeString(friendToken)
        parcel.writeString(name)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeLong(lastReadTime)
        parcel.writeLong(lastReadMessageId)
        parcel.writeString(lastMessage)
        // Booleans are written as 1 or 0, and the reader treats only 1 as true.
        parcel.writeInt((if (hasLastMessage) 1 else 0))
        parcel.writeInt((if (isAlarmEnabled) 1 else 0))
        parcel.writeInt((if (isChatting) 1 else 0))
        parcel.writeInt((if (gotFriendRequest) 1 else 0))
        // chatRoomState is non-null, so a plain int ordinal is enough; the two nullable enums
        // below use writeValue so that null survives.
        parcel.writeInt(chatRoomState.ordinal)
        parcel.writeValue(chatRoomType?.ordinal)
        parcel.writeValue(gender?.ordinal)
        parcel.writeString(image)
        parcel.writeInt(color)
        parcel.writeInt(sendCount)
    }

    /**
     * Returns 0: the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoom> = object : Parcelable.Creator<ChatRoom> {
            override fun createFromParcel(parcel: Parcel): ChatRoom {
                return ChatRoom(parcel)
            }

            override fun newArray(size: Int): Array<ChatRoom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
