/*
 * Parcelable friend-search result that can cross Android Parcels; booleans travel as 1 or 0 ints,
 * and both sides keep one field order.
 */
package com.calravel.base.model

import android.os.Parcel
import android.os.Parcelable

data class FindFriend(
    var id: String,
    var token: String,
    var name: String,
    var profileUrl: String? = null,
    var color: Int = 0,
    var isBlocked: Boolean = false,
    var added: Boolean = false,
    var hash: List<String>? = null
) : Parcelable {

    /**
     * Convenience constructor that leaves profileUrl and hash null and isBlocked false.
     */
    constructor(id: String, token: String, name: String, added: Boolean, color: Int)
            : this(id, token, name, null, color, false, added, null)

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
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
        writeStringList(hash)
    }

    companion object {
        /**
         * CREATOR is exposed as a static field, where the Parcelable framework looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FindFriend> = object : Parcelable.Creator<FindFriend> {
            override fun createFromParcel(source: Parcel): FindFriend = FindFriend(source)
            override fun newArray(size: Int): Array<FindFriend?> = arrayOfNulls(size)
        }
    }
}
