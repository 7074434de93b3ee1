/*
 * Hosts partner matching: a gender selection screen that can be swapped for a waiting screen,
 * driven by a ConnectPresenter, with an optional banner ad. The fragments report through the
 * SelectPartner and Loading callbacks, and this activity forwards them to the presenter as gender
 * choice, wait timeout or leaving. The presenter calls back through ConnectView to report
 * failures. The presenter is attached in onCreate and detached in onDestroy. The ad manager exists
 * only when ads are enabled and follows onResume, onPause and onDestroy.
 */
package com.calravel.randomchat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.mocoplex.adlib.AdlibManager
import com.calravel.base.core.BaseActivity
import com.calravel.base.model.Gender
import com.calravel.base.model.Properties
import com.calravel.base.ui.connect.ConnectContract
import com.calravel.base.ui.connect.ConnectPresenterImpl
import com.calravel.base.ui.profile.SelectPartnerBaseFragment
import com.calravel.base.util.Logger
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.adlib.AdConfig
import com.calravel.randomchat.databinding.AdBannerBaseBinding
import com.calravel.randomchat.fragment.GenderSelectFragment
import com.calravel.randomchat.fragment.LoadingFragment

class LoadingActivity : BaseActivity(), SelectPartnerBaseFragment.SelectPartnerInterface, ConnectContract.ConnectView, LoadingFragment.LoadingInterface {
    private var binding: AdBannerBaseBinding? = null
    /**
     * Null-checked before every use. It is attached to this view and bound to this activity's
     * lifecycle in onCreate.
     */
    private var presenter: ConnectContract.ConnectPresenter<ConnectContract.ConnectView>? = null
    /**
     * Stays null when Properties.instance.showAds is false, so every lifecycle call on it is
     * skipped.
     */
    private var adlibManager: AdlibManager? = null

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, LoadingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.loading_activity)
        // Gender selection is the first screen. switchScreen swaps it for LoadingFragment
        // when auto-connect is on.
        replaceFragment(GenderSelectFragment.newInstance())
        presenter = ConnectPresenterImpl(this)
        presenter?.attachView(this)
        presenter?.bindLifecycle(this)

        setupAds()
    }

    override fun onResume() {
        if (this.adlibManager != null) {
            adlibManager?.onResume(this)
        }
        super.onResume()
    }

    override fun onPause() {
        this.adlibManager?.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        if (this.presenter != null) presenter!!.detachView()
        if (this.adlibManager != null) adlibManager!!.onDestroy(this)
        super.onDestroy()
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    override fun showConnectFailed() {
        ToastHelper.showToastById(R.string.fail_to_connect)
    }

    override fun showConnectResult(selectGender: Gender, success: Boolean) {
        if (!success) {
            ToastHelper.showToastById(R.string.error_message)
        }
    }

    /**
     * Only a cancelled result leaves the match first. For example, RESULT_CANCELED calls
     * leaveMatch, then sets RESULT_CANCELED and finishes, while any other code is just passed
     * back.
     */
    override fun onBackRequested(resultCode: Int) {
        if (resultCode == Activity.RESULT_CANCELED && presenter != null) {
            presenter!!.leaveMatch()
        }
        setResult(resultCode)
        finish()
    }

    /**
     * The presenter is told the auto-connect state before the swap. true shows LoadingFragment
     * with isAnyone, and false goes back to gender selection. commitAllowingStateLoss keeps the
     * swap from throwing if it arrives after the state is saved. Without a presenter the activity
     * just finishes.
     */
    override fun switchScreen(autoConnect: Boolean, isAnyone: Boolean) {
        if (this.presenter != null) {
            presenter!!.setAutoConnect(autoConnect)
            val fragment = if (autoConnect) LoadingFragment.newInstance(isAnyone) else GenderSelectFragment.newInstance()
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out)
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss()
        } else finish()
    }

    override fun onBackPressed() {
        // Leaves the match only when auto-connect is on, then runs the default back handling.
        presenter?.leaveIfAutoConnect()
        super.onBackPressed()
    }

    private fun setupAds() {
        if (!Properties.instance.showAds) {
            return
        }

        adlibManager = AdlibManager(AdConfig.appId)
        adlibManager!!.onCreate(this)
        // The banner stays hidden until an ad arrives. Any other message code is ignored.
        adlibManager!!.setAdsHandler(object : Handler() {
            override fun handleMessage(message: Message) {
                // Any exception, such as message.obj not being a String, is swallowed so a bad
                // message cannot crash the activity.
                try {
                    // 1: banner ad received, -1: banner ad failed
                    when (message.what) {
                        -1 -> Logger.log("ADLIBr", "[Banner] onFailedToReceiveAd " + message.obj as String)
                        1 -> {
                            binding?.banner?.visibility = View.VISIBLE
                            Logger.log("ADLIBr", "[Banner] onReceiveAd " + message.obj as String)
                        }
                        else -> return
                    }
                } catch (ignored: Exception) {
                }

            }
        })
        // Ads are drawn into the banner view of this layout.
        adlibManager!!.setAdsContainer(R.id.banner)
    }

    /**
     * Gender choice and wait timeout are ignored when there is no presenter.
     */
    override fun onGenderChosen(selectedGender: Gender) {
        if (presenter == null) {
            return
        }

        presenter!!.selectGender(selectedGender)
    }

    override fun onWaitTimeout() {
        if (presenter == null) return
        presenter!!.stopWaiting()
    }
}
