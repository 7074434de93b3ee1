/*
 * Specializes the base open-chat creation screen by giving it this app's ad key from AdConfig, and
 * offers an intent factory for launching it.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import com.calravel.base.ui.openchat.AddOpenChatBaseActivity
import com.calravel.randomchat.adlib.AdConfig

class AddOpenChatActivity : AddOpenChatBaseActivity() {
    override fun getAdlibKey(): String {
        return AdConfig.appId
    }

    companion object Companion {
        fun createIntent(context: Context): Intent {
            return Intent(context, AddOpenChatActivity::class.java)
        }
    }
}
