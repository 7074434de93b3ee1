/*
 * Launches share and feedback intents. One shares a plain-text store link for the given package.
 * The other opens an email draft whose body is built from string resources plus app, OS, model and
 * device-id details.
 */
package com.calravel.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.ShareCompat
import com.squareup.phrase.Phrase
import com.calravel.base.R
import com.calravel.base.BaseApplication

object ShareHelper {
    fun shareApp(activity: Activity, packageName: String) {
        val builder = ShareCompat.IntentBuilder.from(activity)
                .setSubject(activity.getString(R.string.app_name))
                .setText("https://play.google.com/store/apps/details?id=$packageName")
                .setType("text/plain")
        activity.startActivity(builder.intent)
    }

    fun sendFeedbackEmail(activity: Activity, title: String, suffixMode: Int) {
        val uri = Uri.parse("mailto:support@app.example")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        // Fills the named placeholders of the resource template with package, build, OS, model and
        // device-id values before the body is assembled.
        val emailBody = Phrase.from(activity, R.string.email_body_3)
                .put("package_name", activity.packageName)
                .put("build_version", "2.7.2")
                .put("os_version", Build.VERSION.RELEASE)
                .put("sdk_int", Build.VERSION.SDK_INT)
                .put("model_name", Build.MODEL)
                .put("uuid", DeviceInfo.getDeviceId(BaseApplication.instance))
                .format()
        val replyTo = "${activity.getString(R.string.email_body_1)}\n\n- - - - - - - - - - - - - -\n"
        val replyToInfo = "${activity.getString(R.string.email_body_2)}\n$emailBody" + "- - - - - - - - - - - - - -\n"
        // suffixMode 0 appends " - " and the device id to the subject, giving "[title] <contact
        // text> - <id>"; any other value adds nothing.
        val suffix = if(suffixMode == 0) " - ${DeviceInfo.getDeviceId(BaseApplication.instance)}" else ""
        intent.putExtra(Intent.EXTRA_TEXT, replyTo + replyToInfo)
        intent.putExtra(Intent.EXTRA_SUBJECT, "[$title] " + "${BaseApplication.instance.getString(R.string.contact_to_developer)}$suffix")
        activity.startActivity(intent)

    }
}
