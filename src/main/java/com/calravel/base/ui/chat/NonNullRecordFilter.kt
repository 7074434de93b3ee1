/*
 * A predicate for Rx filtering that drops null ListChangeEvent emissions, so later steps get only
 * non-null events.
 */
package com.calravel.base.ui.chat

import com.calravel.base.event.ListChangeEvent
import rx.functions.Func1

object NonNullRecordFilter:Func1<ListChangeEvent?,Boolean>{
    override fun call(t: ListChangeEvent?)= isNotNull(t)
    fun isNotNull(event: ListChangeEvent?): Boolean {
        return event!=null
    }
}
