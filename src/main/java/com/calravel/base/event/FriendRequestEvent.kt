/*
 * Holds a single non-null partnerId string that cannot be reassigned.
 */
package com.calravel.base.event

class FriendRequestEvent(val partnerId: String)
