/*
 * Carries one non-null token string, readable but not reassignable.
 */
package com.calravel.base.event

class TokenEvent(val token:String)
