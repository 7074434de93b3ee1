/*
 * Declares Retrofit endpoints that each POST a Gson-serialized model as the body and return an rx
 * Completable, so callers learn only whether the request succeeded.
 */
package com.calravel.base.api

import com.calravel.base.model.Disconnect
import com.calravel.base.model.SaveMessage
import com.calravel.base.model.UserInfo

import retrofit2.http.Body
import retrofit2.http.POST

interface MatchAPIService {
    @POST("/v1/connect")
    fun connect(@Body body : UserInfo): rx.Completable

    @POST("/v1/disconnect")
    fun disconnect(@Body body : Disconnect): rx.Completable

    @POST("/v1/leave")
    fun leave(@Body body : UserInfo): rx.Completable

    @POST("/v1/save_message/send")
    fun saveMessage(@Body body : SaveMessage): rx.Completable
}
