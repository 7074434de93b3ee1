/*
 * Process-wide event bus: post pushes any object to all current subscribers, who each receive only
 * their requested type.
 */
package com.calravel.base.event

import com.jakewharton.rxrelay.PublishRelay
import rx.Observable

object RxBus {

    /**
     * Serialized so posts from several threads reach subscribers one at a time.
     */
    private val relay = PublishRelay.create<Any>().toSerialized()

    fun post(emitter: Any) = relay.call(emitter)

    fun <T> toObservable(type: Class<T>): Observable<T> {
        // Buffers up to 1000 items per subscriber; overflow signals an error.
        return relay.asObservable().ofType(type).onBackpressureBuffer(1000L)
    }

}
