/*
 * Holds one shared Gson that maps camelCase fields to snake_case JSON keys and uses a millisecond,
 * zone-offset date format.
 */
package com.calravel.base.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {
    fun getGson(): Gson {
        return gson
    }

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").create()
}
