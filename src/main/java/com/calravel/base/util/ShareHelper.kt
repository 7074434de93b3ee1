package com.calravel.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.ShareCompat
import com.squareup.phrase.Phrase
import com.calravel.base.AppResources
import com.calravel.base.BaseApplication

object ShareHelper {
    fun shareApp(activity: Activity, packageName: String) {
        val builder = ShareCompat.IntentBuilder.from(activity)
                .setSubject(activity.getString(AppResources.StringRes.app_name))
                .setText("https://play.google.com/store/apps/details?id=$packageName")
                .setType("text/plain")
        activity.startActivity(builder.intent)
    }

    fun sendFeedbackEmail(activity: Activity, title: String, suffixMode: Int) {
        val uri = Uri.parse("mailto:support@app.example")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        val emailBody = Phrase.from(activity, AppResources.StringRes.email_body_3)
                .a("package_name", activity.packageName)
                .a("build_version", "2.7.2")
                .a("os_version", Build.VERSION.RELEASE)
                .a("sdk_int", Build.VERSION.SDK_INT)
                .a("model_name", Build.MODEL)
                .a("uuid", DeviceInfo.getDeviceId(BaseApplication.instance!!))
                .format()
        val replyTo = "${activity.getString(AppResources.StringRes.email_body_1)}\n\n- - - - - - - - - - - - - -\n"
        val replyToInfo = "${activity.getString(AppResources.StringRes.email_body_2)}\n$emailBody" + "- - - - - - - - - - - - - -\n"
        val suffix = if(suffixMode == 0) " - ${DeviceInfo.getDeviceId(BaseApplication.instance!!)}" else ""
        intent.putExtra(Intent.EXTRA_TEXT, replyTo + replyToInfo)
        intent.putExtra(Intent.EXTRA_SUBJECT, "[$title] " + "${BaseApplication.instance!!.getString(AppResources.StringRes.contact_to_developer)}$suffix")
        activity.startActivity(intent)

    }
}
