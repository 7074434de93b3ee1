/*
 * Adds app-specific startup to the base splash screen. onCreate requests a Firebase instance
 * token, calls the terms hook (currently empty) and starts Fabric with Crashlytics. When the base
 * class reports the splash as finished, MainActivity opens in its place.
 */
package com.calravel.randomchat.activity

import android.content.Intent
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.calravel.base.ui.splash.SplashActivity as BaseSplashActivity
import io.fabric.sdk.android.Fabric

class SplashActivity : BaseSplashActivity() {
    override fun onSplashFinished() {
        // Finishing keeps back navigation from MainActivity from returning to the splash.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The returned token is not stored or used here; only the call itself is made.
        FirebaseInstanceId.getInstance().token
        showTermsDialog()

        Fabric.with(this, Crashlytics())
    }


    private fun showTermsDialog() {
        // No terms dialog is shown
    }
}
