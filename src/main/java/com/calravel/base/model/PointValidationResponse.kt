/*
 * Carries a single point value, which stays 0 until it is set.
 */
package com.calravel.base.model

class PointValidationResponse
{
    var point: Int = 0
}
