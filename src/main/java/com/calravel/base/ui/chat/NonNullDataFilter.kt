/*
 * A predicate for Rx filtering that drops null RowChangeEvent emissions, so later steps get only
 * non-null events.
 */
package com.calravel.base.ui.chat

import com.calravel.base.event.RowChangeEvent
import rx.functions.Func1

object NonNullDataFilter:Func1<RowChangeEvent?,Boolean>{
    override fun call(t: RowChangeEvent?)= isNotNull(t)
    fun isNotNull(event: RowChangeEvent?): Boolean {
        return event!=null
    }
}
