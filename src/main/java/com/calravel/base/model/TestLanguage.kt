/*
 * Immutable pair of a code string and its Locale, compared by value.
 */
package com.calravel.base.model

import java.util.Locale

data class TestLanguage(val code:String, val locale:Locale)
