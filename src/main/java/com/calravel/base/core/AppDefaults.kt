package com.calravel.base.core

/**
 * The base URLs of the two servers (read by randomchat's AppConfig): the settings app.apiUrl and
 * app.matchUrl (Java system properties, set by the start command and the test harness to the
 * replacement server on this machine), else the defaults in AppConfig. A base URL ends in '/'.
 */
object AppDefaults {
    /** The main API server's base URL. */
    @JvmStatic
    fun getApiUrl(): String = setting("app.apiUrl") ?: AppConfig.apiUrl

    /** The match server's base URL. */
    @JvmStatic
    fun getMatchUrl(): String = setting("app.matchUrl") ?: AppConfig.matchUrl

    private fun setting(key: String): String? =
        System.getProperty(key)?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" }
}
