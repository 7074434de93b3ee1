/*
 * Opens a store page with an ACTION_VIEW intent started from the application context, which is why
 * FLAG_ACTIVITY_NEW_TASK is set.
 */
package com.calravel.randomchat.launcher

import android.content.Intent
import android.net.Uri
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication

object MarketOpener {

    fun openMarket(appName: String, url: String?) {
        var realUrl = url

        // A null or empty url falls back to a market details link for this app's own package.
        if (url == null || url.isEmpty()) {
            realUrl = StringBuilder("market://details?id=")
                    .append(RCApplication.instance!!.packageName)
                    .toString()
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(realUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            RCApplication.instance!!.startActivity(intent)
        } catch (e: Exception) {
            ToastHelper.showToast(String.format(RCApplication.instance!!.getString(R.string.fail_open_market), appName))
        }

    }
}
