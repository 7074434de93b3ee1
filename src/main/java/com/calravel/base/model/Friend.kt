/*
 * Parcelable friend record with FindFriend's fields plus an isSignOut flag, so instances can cross
 * Android Parcels. Both secondary constructors funnel into the primary one with isSignOut false,
 * and the Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.calravel.base.model

import android.os.Parcel
import android.os.Parcelable

data class Friend(
    var id: String,
    var token: String?,
    var name: String,
    var profileUrl: String? = null,
    var color: Int = 0,
    var isBlocked: Boolean = false,
    var added: Boolean = true,
    var isSignOut: Boolean = false,
    var hash: List<String>? = null
) : Parcelable {

    /**
     * Leaves profileUrl and hash null and isBlocked false.
     */
    constructor(id: String, token: String?, name: String, added: Boolean, color: Int)
            : this(id, token, name, null, color, false, added, null)

    /**
     * Keeps the eight-argument shape of FindFriend's primary constructor and fills isSignOut with
     * false.
     */
    constructor(
        id: String,
        token: String?,
        name: String,
        profileUrl: String?,
        color: Int,
        isBlocked: Boolean,
        added: Boolean,
        hash: List<String>?
    )
            : this(id, token, name, profileUrl, color, isBlocked, added, false, hash)

    /**
     * The fourth int read is isSignOut; a Parcel written by FindFriend lacks it, so the two types'
     * Parcels are not interchangeable.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt() == 1,
        source.readInt() == 1,
        source.readInt() == 1,
        source.createStringArrayList()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(token)
        writeString(name)
        writeString(profileUrl)
        writeInt(color)
        writeInt((if (isBlocked) 1 else 0))
        writeInt((if (added) 1 else 0))
        writeInt((if (isSignOut) 1 else 0))
        writeStringList(hash)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Friend> = object : Parcelable.Creator<Friend> {
            override fun createFromParcel(source: Parcel): Friend = Friend(source)
            override fun newArray(size: Int): Array<Friend?> = arrayOfNulls(size)
        }
    }
}
