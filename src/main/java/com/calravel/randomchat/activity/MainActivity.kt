/*
 * Shows the home screen with four tab fragments that HomeBaseActivity gets from the factory
 * overrides, and routes list and friend clicks into ChatActivity. On creation it stops at once if
 * there is no network; otherwise it loads client properties, registers the device for reward ads,
 * and authenticates with the Firebase push token. The token is fetched through an Rx chain with
 * delayed retries, and later token refreshes arrive by local broadcast to re-authenticate. Ads are
 * only built once properties have loaded, and the resulting adlibManager then follows this
 * activity's resume, pause and destroy calls.
 */
package com.calravel.randomchat.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.mocoplex.adlib.AdlibConfig
import com.mocoplex.adlib.AdlibManager
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.exception.TokenNullException
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Friend
import com.calravel.base.model.Properties
import com.calravel.base.ui.home.HomeBaseActivity
import com.calravel.base.util.Logger
import com.calravel.base.util.NetworkUtils
import com.calravel.base.util.NotificationHelper
import com.calravel.randomchat.AppConfig
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import com.calravel.randomchat.adlib.AdConfig
import com.calravel.randomchat.fcm.RCFirebaseInstanceIDService
import com.calravel.randomchat.fragment.ChatRoomFragment
import com.calravel.randomchat.fragment.FriendListFragment
import com.calravel.randomchat.fragment.OpenChatFragment
import com.calravel.randomchat.fragment.SettingFragment
import com.tnkfactory.ad.TnkSession
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import java.util.concurrent.TimeUnit

class MainActivity : HomeBaseActivity(), ChatRoomFragment.ChatRoomListener, FriendListFragment.FriendListener {

    /**
     * Stays null until setupAds runs with ads enabled, so every lifecycle call reaches it through
     * a safe call.
     */
    private var adlibManager: AdlibManager? = null

    /**
     * Set only by authenticateWithPushToken and removed in onDestroy.
     */
    private var tokenReceiver: BroadcastReceiver? = null

    companion object {
        private val KEY_FRIEND_ID = "key_friend_id"

        private val REQUEST_CODE = 1001

        /**
         * CLEAR_TASK together with NEW_TASK discards the current back stack and starts this
         * activity as the root of a fresh task; onRebootConfirmed uses this to restart the home
         * screen.
         */
        private fun createHomeIntent(): Intent =
                Intent(RCApplication.instance, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        /**
         * The friend id is read back in setupHome, which opens that friend's chat room on a fresh
         * task.
         */
        fun createFriendIntent(friendId: String): Intent =
                Intent(RCApplication.instance, MainActivity::class.java)
                        .putExtra(KEY_FRIEND_ID, friendId)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * These four factories supply the tab contents that HomeBaseActivity places.
     */
    override fun createMoreFragment(): Fragment = SettingFragment()
    override fun createFriendFragment(): Fragment = FriendListFragment()
    override fun createChatFragment(): Fragment = ChatRoomFragment()
    override fun createOpenChatFragment(): Fragment = OpenChatFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a connection the user is sent to NoNetworkActivity, and the return keeps
        // setupHome and its network calls from running at all.
        if (!NetworkUtils.isConnected(RCApplication.instance)) {
            startActivity(NoNetworkActivity.createIntent(this))
            finish()
            return
        }
        initProfileColors()
        setupHome()
    }

    override fun onResume() {
        adlibManager?.onResume(this)
        super.onResume()
        // Pending notifications are cleared each time the home screen comes back to the
        // foreground.
        NotificationHelper.cancelNotification()
    }

    override fun onPause() {
        adlibManager?.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        // tokenReceiver is null when mPresenter was null in authenticateWithPushToken, because
        // registration never happened.
        tokenReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        adlibManager?.onDestroy(this)
        super.onDestroy()
    }

    private fun setupHome() {
        // The result of this load comes back through setPropertiesLoaded, which is where the ads
        // are set up.
        loadClientProperties(AppConfig.versionCode)
        setRewardAdUser()
        authenticateWithPushToken()
        // A missing or empty friend id ends setup here, and a friend id with no cached chat room
        // also opens nothing.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(KEY_FRIEND_ID))) return
        val chatRoom = ChatRoomCache.getChatRoomByFriendId(intent.getStringExtra(KEY_FRIEND_ID)) ?: return
        onChatRoomClicked(chatRoom)
    }

    private fun authenticateWithPushToken() {
        // With no presenter there is nothing to authenticate against, so no receiver is registered
        // either.
        if (mPresenter == null) return
        val instanceId = FirebaseInstanceId.getInstance()
        // Read again on each retry, so a token that arrives later is picked up
        Observable.fromCallable { instanceId.token }
                .compose(bindToLifecycle())
                .flatMap {
                    // A null token is turned into TokenNullException so that retryWhen sees it as
                    // an error and schedules another attempt.
                    if (it != null) Observable.just(it)
                    else Observable.error<String>(TokenNullException())
                }
                // Retry up to three times, waiting 3, 6 and 9 seconds
                .retryWhen {
                    // Each error is paired with the next of 1, 2, 3 and the error itself is
                    // dropped; a fourth error finds no partner, the zip completes, and the whole
                    // chain then completes instead of failing, which calls showLoginIfNeeded.
                    it.zipWith(Observable.range(1, 3), Func2<Throwable, Int?, Int?> { _, i -> i })
                            .flatMap {
                                Observable.timer((it!! * 3).toLong(), TimeUnit.SECONDS)
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The false flag marks the first token read, as opposed to the refresh
                    // broadcast below.
                    mPresenter!!.authenticate(this@MainActivity, false, it)
                }, {
                    Crashlytics.logException(FindBackPressureException(it))
                }, {
                    // Runs after completion, which happens both after a token was delivered and
                    // authenticated and after all retries were used up.
                    mPresenter!!.showLoginIfNeeded()
                })
        tokenReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra(RCFirebaseInstanceIDService.tokenExtraKey)) {
                    // A refreshed token sent by RCFirebaseInstanceIDService re-authenticates with
                    // the flag set to true.
                    mPresenter!!.authenticate(this@MainActivity, true, intent.getStringExtra(RCFirebaseInstanceIDService.tokenExtraKey))
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver!!, IntentFilter(RCFirebaseInstanceIDService.registrationAction))
    }

    private fun setRewardAdUser() {
        if (mPresenter == null) return
        // The presenter's device id identifies this user to the reward-ad session.
        TnkSession.setUserName(this, mPresenter!!.deviceId)
    }

    override fun setPropertiesLoaded(success: Boolean) {
        super.setPropertiesLoaded(success)
        // Ads are set up whether or not loading succeeded; setupAds itself checks the loaded
        // showAds flag.
        setupAds()
    }

    private fun setupAds() {

        if (Properties.instance.showAds.not()) {
            return
        }

        // Each platform key is bound to a view class name before AdlibManager is created, so the
        // manager can use them.
        AdlibConfig.getInstance().bindPlatform("CAULY", "com.calravel.randomchat.adlib.ads.SubAdlibAdViewCauly")
        AdlibConfig.getInstance().bindPlatform("TAD", "com.calravel.randomchat.adlib.ads.SubAdlibAdViewTAD")
        adlibManager = AdlibManager(AdConfig.appId)
        adlibManager!!.onCreate(this)
        // what is -1 when an ad fails to arrive and 1 when one arrives; any exception inside, such
        // as message.obj not being a String, is caught and dropped.
        adlibManager!!.setAdsHandler(object : Handler() {
            override fun handleMessage(message: Message) {
                try {
                    when (message.what) {
                        -1 // 광고 수신 실패
                        -> {
                            Logger.log("ADLIBr", "[Banner] onFailedToReceiveAd ${message.obj as String}")
                        }
                        1 // 광고 수신 성공
                        -> {
                            // The banner is made visible only once an ad has actually arrived.
                            binding!!.banner.visibility = View.VISIBLE
                            Logger.log("ADLIBr", "[Banner] onReceiveAd ${message.obj as String}")
                        }
                    }

                } catch (e: Exception) {
                }
            }
        })
        // Ads are placed into the banner view of this layout.
        adlibManager!!.setAdsContainer(R.id.banner)
    }

    override fun showChatRoom(chatRoom: ChatRoom) {
        onChatRoomClicked(chatRoom)
    }

    override fun onChatRoomClicked(chatRoom: ChatRoom) {
        startActivity(ChatActivity.createIntent(this, chatRoom))
    }

    /**
     * Nothing happens for a null friend or for a friend who has no cached chat room.
     */
    override fun onFriendSelected(friend: Friend?) {
        if (friend == null) {
            return
        }
        val chatRoom = ChatRoomCache.getChatRoomByFriend(friend)
        if (chatRoom != null) {
            startActivity(ChatActivity.createIntent(this, chatRoom))
            return
        }
    }

    override fun showUpdateRequired() {
        startActivity(UpgradeRequiredActivity.createIntent(this))
        // Finishing removes the home screen so the user cannot go back past the upgrade prompt.
        finish()
    }

    override fun onRelogin() {
        startActivity(EmulatorActivity.createIntent(this))
        finish()
    }

    override fun onCreateRoomClicked() {
        startActivity(PointActivity.createIntent(this))
    }

    override fun onRebootConfirmed() {
        // Starts a new home task, then finishes this instance.
        startActivity(createHomeIntent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
        }
    }

    private fun initProfileColors() {
    }

}
