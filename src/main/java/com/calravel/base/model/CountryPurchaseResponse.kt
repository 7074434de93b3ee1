/*
 * Response body holding a single point value, 0 by default.
 */
package com.calravel.base.model

class CountryPurchaseResponse {
    var point: Int = 0
}
