/*
 * Opens this app's own store page through a market URI, and shows a formatted failure toast
 * instead when starting the activity throws.
 */
package com.calravel.base.util

import android.content.Intent
import android.net.Uri
import com.calravel.base.R
import com.calravel.base.BaseApplication

object MarketOpener {

    fun openMarket(appName: String) {
        try {
            val uri = Uri.parse(
                    "market://details?id=" + BaseApplication.instance.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.instance.startActivity(goToMarket)
        } catch (e: Exception) {
            val application = BaseApplication.instance
            val msg = String.format(application.getString(R.string.fail_open_market), appName)
            ToastHelper.showToast(msg)
        }

    }

    val appVersionCode: Int
        get() = 2070299
}
