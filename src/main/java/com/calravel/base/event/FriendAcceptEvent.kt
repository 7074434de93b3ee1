/*
 * Carries one non-null partner id string, fixed at construction.
 */
package com.calravel.base.event

class FriendAcceptEvent(val partnerId: String)
