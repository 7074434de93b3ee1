/*
 * Pairs a message text with a mutable integer count.
 */
package com.calravel.base.model

class SaveFirstMessage(
    var message: String,
    var count: Int
)
