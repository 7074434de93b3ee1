/*
 * Gender options; Gson names Male and Female by uppercase value, and Anyone by its constant name.
 */
package com.calravel.base.model

import com.google.gson.annotations.SerializedName

enum class Gender(value: String) {
    Anyone("ANYONE"),
    @SerializedName("MALE") Male("MALE"),
    @SerializedName("FEMALE") Female("FEMALE")
    ;

    var value: String = value
        internal set
}
