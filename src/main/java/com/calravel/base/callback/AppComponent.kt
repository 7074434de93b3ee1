package com.calravel.base.callback

/**
 * Only clientType is non-null; the other three may be absent.
 */
interface AppComponent {
    val clientType: Int

    val apiUrl: String?

    val matchUrl: String?

    val deviceId: String?
}
