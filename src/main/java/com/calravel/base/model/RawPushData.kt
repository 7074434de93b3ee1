/*
 * Wraps a string map of push data so it can pass through a Parcel. writeToParcel writes the size,
 * then each key and value in turn. The Parcel constructor reads them back in exactly that order.
 */
package com.calravel.base.model

import android.os.Parcel
import android.os.Parcelable

class RawPushData : Parcelable {
    var data: Map<String, String?>

    constructor(data: Map<String, String?>) {
        this.data = data
    }

    protected constructor(`in`: Parcel) {
        val size = `in`.readInt()
        val map = HashMap<String, String?>(size)
        data = map

        // Reads must follow the write order: a key, then its value, repeated size times.
        for (i in 0 until size) {
            val key = `in`.readString()
            val value = `in`.readString()
            // Keys are asserted non-null because only a map's keys are written; null values stay
            // null.
            map.put(key!!, value)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // data HashMap writing
        dest.writeInt(data.size)
        for (entry in data.entries) {
            val key = entry.key
            val value = entry.value
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawPushData> {
            override fun createFromParcel(`in`: Parcel): RawPushData {
                return RawPushData(`in`)
            }

            override fun newArray(size: Int): Array<RawPushData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
