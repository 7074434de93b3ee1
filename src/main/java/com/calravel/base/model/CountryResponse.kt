/*
 * Country lists, purchase flag and a default language of "EN".
 */
package com.calravel.base.model

class CountryResponse {
    var list: List<String>? = null
    var me: List<String>? = null
    var purchased: Boolean = false
    var defaultLanguage: String = "EN"
}
