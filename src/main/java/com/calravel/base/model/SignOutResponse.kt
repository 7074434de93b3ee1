/*
 * Holds a block-day count, which is 0 until assigned.
 */
package com.calravel.base.model

class SignOutResponse {
    var blockDay = 0
}
