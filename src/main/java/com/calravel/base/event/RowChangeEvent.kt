/*
 * Pairs a RowAction with a row id; both stay reassignable.
 */
package com.calravel.base.event

class RowChangeEvent(
        var event:RowAction,
        var rowId:Long
){
    enum class RowAction{
        Update,Remove,Insert
    }
}
