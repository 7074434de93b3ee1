/*
 * Wraps one ListAction value, which can be reassigned after construction.
 */
package com.calravel.base.event

class ListChangeEvent( var event:ListAction){

    enum class ListAction{
        Update,Remove,Insert
    }
}
