/*
 * Holds the ad application id as one shared value.
 */
package com.calravel.randomchat.adlib

object AdConfig {

    val appId = "AD_APP_ID_PLACEHOLDER"

}
