package com.calravel.base.util

import android.support.annotation.CheckResult
import retrofit2.adapter.rxjava.HttpException

/**
 * Parses an HTTP error's response body into the given type with the shared Gson; any read or parse
 * exception gives null.
 */
object ErrorBodyParser {
    @CheckResult
    fun <T> parseErrorBody(throwable: HttpException, type: Class<T>): T? {
        try {
            val body = throwable.response()?.errorBody()?.string()
            return GsonHolder.getGson().fromJson(body, type)
        } catch (e: Exception) {
            return null
        }
    }
}
