/*
 * Writes one Crashlytics log line, at priority 3 under the given tag, before each request and
 * another after its response.
 */
package com.calravel.base.api

import android.text.TextUtils
import com.crashlytics.android.Crashlytics

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LoggingInterceptor(private val tag: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()
        val url: HttpUrl = request.url()

        // Only the encoded path and query are logged, never the scheme or host. For example, GET
        // /v1/users/me?x=1 gives "--> GET /v1/users/me?x=1" and then "<-- 200 /v1/users/me?x=1".
        val sb = StringBuilder(url.encodedPath())
        if (!TextUtils.isEmpty(url.encodedQuery())) {
            sb.append('?')
            sb.append(url.encodedQuery())
        }

        Crashlytics.log(3, tag , "--> ${request.method()} $sb")
        // If proceed throws, only the outgoing line has been written.
        val response: Response = chain.proceed(request)
        Crashlytics.log(3, tag, "<-- ${response.code()} $sb")

        return response
    }
}
