package com.calravel.base.core

import android.os.Build
import com.calravel.base.util.MarketOpener

// Global app configuration
object AppConfig {

    /**
     * Both default URLs end in '/', as Retrofit's baseUrl requires.
     */
    private const val DEFAULT_API_URL = "https://api.app-host.example/"
    private const val DEFAULT_MATCH_URL = "https://match.app-host.example/"
    private const val VERSION_CODE_HEADER = "Version-Code"

    val isDebug = false
    val apiVersion = 1
    val maxRetries = 10

    val apiUrl = DEFAULT_API_URL
    val matchUrl = DEFAULT_MATCH_URL

    val userAgentHeader = "User-Agent"
    /**
     * Build values are read once, when AppConfig is first used. The version name and number here
     * must match appVersionCode, the app-version value both API clients send.
     */
    val userAgent = "App/2.7.2/2070299 Android/${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT} ${Build.MODEL}"

    // HTTP request headers
    val uuidHeader = "uuid"
    val languageHeader = "language"
    val clientTypeHeader = "client-type"
    val tokenHeader = "token"
    val userIdHeader = "user-id"
    val appVersionHeader = "app-version"

    val installerHeader = "installer"
    val isRootedHeader = "is_rooted"
    val deviceTypeHeader = "device_type"

    // App version code
    val appVersionCode = MarketOpener.appVersionCode.toString()

    // Conditions urls
    val termsUrl = "https://docs.app-host.example/term_of_service.html"
    val termsUrlEn = "https://docs.app-host.example/term_of_service_en.html"
    val privacyUrl = "https://docs.app-host.example/privacy.html"
    val privacyUrlEn = "https://docs.app-host.example/privacy_en.html"

}
