package com.calravel.base.event

/**
 * partnerToken is private, so only nickname is readable from outside.
 */
class PartnerLeftEvent(
        private val partnerToken:String,
        val nickname:String?)
