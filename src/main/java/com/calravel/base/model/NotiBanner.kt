package com.calravel.base.model

/**
 * A banner of /v1/properties; a tap reports id and opens link.
 */
class NotiBanner {
    enum class BannerType {
        Text,
        Image
    }

    var id: Long = 0
    var type: BannerType? = null
    var contents: String? = null
    var link: String = ""
}
