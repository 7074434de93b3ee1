/*
 * Shows a screen telling the user an upgrade is required and opens the app market when the button
 * is tapped. onCreate inflates the layout, wires the throttled button and then asks the API for
 * upgrade details. The reply arrives on the main thread and may fill the shared url field and
 * replace the message text. The button reads url only at tap time, so it passes null until a reply
 * sets it. createIntent starts the screen in a fresh task.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.BaseActivity
import com.calravel.base.model.UpgradeResponse
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.UpdateMessageBaseBinding
import com.calravel.randomchat.launcher.MarketOpener
import com.trello.rxlifecycle.android.ActivityEvent
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UpgradeRequiredActivity : BaseActivity() {


    /**
     * Assigned in onCreate before checkForUpgrade runs, so the reply handler can always use it.
     */
    private lateinit var binding: UpdateMessageBaseBinding
    /**
     * Null until a LINK_MODIFY or USE_SEVER_MESSAGE reply arrives.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.upgrade_required_activity, null, false)
        setContentView(binding.root)
        binding.updateButton.setOnThrottledClickListener {
            MarketOpener.openMarket(getString(R.string.app_name), url)
        }

        checkForUpgrade()
    }

    private fun checkForUpgrade() {
        // The request runs on the io scheduler and its result comes back on the main thread. The
        // subscription ends at DESTROY, so no result touches binding after the activity is gone.
        ApiClient.getService().getUpgrade()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<UpgradeResponse>(ActivityEvent.DESTROY))
                .subscribe(object : ApiSubscriber<UpgradeResponse>() {
                    // Client and server HTTP errors both return true for every error.
                    public override fun onClientError(e: HttpException): Boolean {
                        return true
                    }

                    public override fun onServerError(e: HttpException): Boolean {
                        return true
                    }

                    public override fun handleResult(response: UpgradeResponse) {
                        // LINK_MODIFY sets only the url, NORMAL_FORCE_UPDATE keeps the layout's
                        // own message and a null url, and USE_SEVER_MESSAGE sets both. Any other
                        // type changes nothing.
                        when (response.forceUpdateType) {
                            "LINK_MODIFY" -> {
                                url = response.url
                            }
                            "NORMAL_FORCE_UPDATE" -> {
                            }
                            "USE_SEVER_MESSAGE" -> {
                                url = response.url
                                binding.message.text = response.message
                            }
                        }
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, UpgradeRequiredActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
