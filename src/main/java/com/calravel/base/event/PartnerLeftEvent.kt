package com.calravel.base.event

/**
 * partnerToken is private, so only partnerId is readable from outside.
 */
class PartnerLeftEvent(
        private val partnerToken:String,
        val partnerId:String?)
