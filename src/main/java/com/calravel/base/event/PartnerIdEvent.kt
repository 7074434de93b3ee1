package com.calravel.base.event

/**
 * Immutable event carrying a single non-null partner id.
 */
class PartnerIdEvent(val partnerId: String)
