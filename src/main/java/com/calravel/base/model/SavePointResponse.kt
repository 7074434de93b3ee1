/*
 * Holds a point value, which is 0 until assigned.
 */
package com.calravel.base.model

class SavePointResponse {
    var point = 0
}
