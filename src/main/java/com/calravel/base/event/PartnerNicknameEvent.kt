package com.calravel.base.event

/**
 * partnerToken is private, so only nickname is readable from outside.
 */
class PartnerNicknameEvent(
        private val partnerToken:String,
        val nickname:String?)
