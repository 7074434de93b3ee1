/*
 * Maps each platform to a fixed integer code: Android 1, iOS 2.
 */
package com.calravel.base.platform

enum class PlatformType (private val value:Int) {
    Android(1),
    iOS(2);
    fun getValue(): Int {
        return value
    }
}
