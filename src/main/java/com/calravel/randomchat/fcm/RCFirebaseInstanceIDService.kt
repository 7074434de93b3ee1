/*
 * Sends a refreshed Firebase instance ID token through LocalBroadcastManager under
 * registrationAction, with the token in tokenExtraKey, so only receivers registered in this app
 * get it.
 */
package com.calravel.randomchat.fcm

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class RCFirebaseInstanceIDService : FirebaseInstanceIdService() {

    companion object {
        val registrationAction = "action.registration.complete"
        val tokenExtraKey = "FCM_TOKEN"
    }

    override fun onTokenRefresh() {
        val token = FirebaseInstanceId.getInstance().token

        val intent = Intent(registrationAction)
        intent.putExtra(tokenExtraKey, token)
        LocalBroadcastManager.getInstance(this@RCFirebaseInstanceIDService).sendBroadcast(intent)
    }
}
