/*
 * Shows a retry screen for when there is no network and sends the user to MainActivity once a
 * retry finds a connection. Callers start it through createIntent, which replaces the whole task,
 * so this screen becomes the only one in the back stack.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.calravel.base.core.BaseActivity
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.NetworkUtils
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import com.calravel.randomchat.databinding.FullImageBaseBinding

class NoNetworkActivity : BaseActivity() {

    private var binding: FullImageBaseBinding? = null

    companion object {
        /**
         * NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
         * pressing back here cannot return to a screen that needed the network.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, NoNetworkActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.no_network_activity, null, false)
        val rootView = binding!!.root

        setContentView(rootView)

        // Connectivity is checked on each tap rather than once in onCreate, so the user can
        // reconnect and then retry without restarting the app.
        binding!!.retryButton.setOnThrottledClickListener {
            val application = RCApplication.instance
            if (NetworkUtils.isConnected(application)) {
                startActivity(Intent(this@NoNetworkActivity, MainActivity::class.java))
                // Finishing drops this screen, so pressing back in MainActivity does not come back
                // to the no-network screen.
                finish()
            } else {
                ToastHelper.showToastById(R.string.no_network_check)
            }
        }
    }
}
