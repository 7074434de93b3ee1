/*
 * Holds one open chat record that can be passed through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR, which Android looks up by name, calls that constructor and builds arrays.
 * getCreatedTime turns the epoch-millisecond createdAt into a Date.
 */
package com.calravel.base.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class OpenChat(
    var openChatId: Long = 0,
    var userId : String? = null,
    var categoryId: Long = 0,
    var createdAt: Long = 0,
    var profileId: Long = 0,
    var reportCount: Long = 0,
    var deletedCount: Long = 0,

    var title: String,
    var nickName: String,
    var country: String,

    var profileUrl: String? = null

): Parcelable
{
    fun getCreatedTime(): Date
    {
        // A createdAt of 0 is treated as unset, so this returns the current time rather than the
        // 1970 epoch.
        return if(createdAt != 0L) Date(createdAt) else Date()
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenChat> = object : Parcelable.Creator<OpenChat> {
            override fun createFromParcel(source: Parcel): OpenChat
            {
                return OpenChat(source)
            }

            override fun newArray(size: Int): Array<OpenChat?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    // Sets every id and count other than createdAt to 0, and sets userId and profileUrl to null.
    constructor(title: String, nickName: String, country: String, type: Int, createdAt: Long) : this(0, null, 0, createdAt, 0, 0, 0, title, nickName, country, null)



    // Reads each value in the order writeToParcel writes it. The !! calls throw if title, nickName
    // or country come back null.
    constructor(source: Parcel)
    : this(
        source.readLong(),
        source.readString(),
        source.readLong(),
        source.readLong(),
        source.readLong(),
        source.readLong(),
        source.readLong(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()
    )

    override fun describeContents() = 0

    // Any change to this order must also be made in the Parcel constructor, or the fields will be
    // read into the wrong places.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeLong(openChatId)
        dest.writeString(userId)
        dest.writeLong(categoryId)
        dest.writeLong(createdAt)
        dest.writeLong(profileId)
        dest.writeLong(reportCount)
        dest.writeLong(deletedCount)

        dest.writeString(title)
        dest.writeString(nickName)
        dest.writeString(country)
        dest.writeString(profileUrl)
    }
}
