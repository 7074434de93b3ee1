/*
 * An event with a type, a url and an expiry value; Gson reads the type by constant name.
 */
package com.calravel.base.model

import com.google.gson.annotations.SerializedName

class Event (
    var type: EventType,
    var url: String,
    var expiredAt: Long
){
    enum class EventType {
        /**
         * Has no SerializedName, so Gson matches it by its own constant name.
         */
        Unknown,
        @SerializedName("Attendance")
        Attendance,
        @SerializedName("StarPlus")
        StarPlus
    }
}
