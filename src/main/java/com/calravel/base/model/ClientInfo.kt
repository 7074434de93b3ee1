/*
 * Pairs a numeric client type with a locale string.
 */
package com.calravel.base.model

class ClientInfo (
    var clientType: Int,
    var locale: String
)
