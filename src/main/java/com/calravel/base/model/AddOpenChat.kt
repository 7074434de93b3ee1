/*
 * Plain mutable holder of a title, country, optional profile URL, profile id and locale.
 */
package com.calravel.base.model

class AddOpenChat (

    var title: String,

    var country: String,

    var profileUrl: String?,

    var profileId: Int,

    var locale: String?
)
