/*
 * Drives a match-connect screen through MatchApiClient and RxBus. selectGender stores the chosen
 * gender, starts a connect request and switches the view to the waiting screen. For a blocked user
 * it instead posts a Connect ChatPacket after 4 seconds. A completed connect reports success,
 * while a failed one returns the view to gender selection. leaveMatch and stopWaiting send a leave
 * request, and leaveIfAutoConnect does so only when autoConnect is set. stopWaiting and a
 * MatchBlockedEvent also switch back and show the failure. bindLifecycle must be called for
 * ChatRoomEvent and MatchBlockedEvent to reach the presenter.
 */
package com.calravel.base.ui.connect

import android.app.Activity
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.api.MatchApiClient
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.event.MatchBlockedEvent
import com.calravel.base.event.ChatPacket
import com.calravel.base.event.ChatRoomEvent
import com.calravel.base.event.ConnectStartEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.model.Gender
import com.calravel.base.model.UserInfo
import com.calravel.base.platform.PlatformType
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.trello.rxlifecycle.android.ActivityEvent
import retrofit2.adapter.rxjava.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

/**
 * activity is passed to the ApiSubscriber of every connect and leave request.
 */
class ConnectPresenterImpl<V : ConnectContract.ConnectView>(private val activity: Activity) : BasePresenter<V>(), ConnectContract.ConnectPresenter<V> {

    /**
     * Last gender from selectGender, null before the first selection; onMatchBlocked and
     * stopWaiting use it to choose the screen.
     */
    private var gender: Gender? = null
    /**
     * Read only by leaveIfAutoConnect.
     */
    private var autoConnect: Boolean = false

    override fun setAutoConnect(autoConnect: Boolean) {
        this.autoConnect = autoConnect
    }

    /**
     * A ConnectStartEvent is posted first, then a leave request is sent for this device with Anyone
     * as both genders.
     */
    override fun leaveMatch() {
        val deviceId = DeviceInfo.getDeviceId(BaseApplication.instance)
        RxBus.post(ConnectStartEvent())
        leave(UserInfo(deviceId,
                PlatformType.Android.getValue(),
                MarketOpener.appVersionCode,
                DeviceInfo.userLanguage, Gender.Anyone, Gender.Anyone))
    }

    /**
     * With autoConnect false, nothing is posted or sent.
     */
    override fun leaveIfAutoConnect() {
        if (this.autoConnect) {
            leaveMatch()
        }
    }

    /**
     * Both subscriptions end on the activity's DESTROY event, and errors from either are logged by
     * BackPressureLogger.
     */
    override fun bindLifecycle(activity: BaseActivity) {
        RxBus.toObservable(ChatRoomEvent::class.java)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<ChatRoomEvent> { onChatRoomEvent(it) }, BackPressureLogger)

        RxBus.toObservable(MatchBlockedEvent::class.java)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<MatchBlockedEvent> { onMatchBlocked(it) }, BackPressureLogger)
    }

    /**
     * Unlike stopWaiting, a blocked match sends no leave request; it only returns to gender
     * selection and shows the failure.
     */
    private fun onMatchBlocked(e: MatchBlockedEvent) {
        if (mvpView == null) {
            return
        }

        // A null gender, meaning nothing has been selected yet, gives isAnyone = false.
        mvpView?.switchScreen(false, gender != null && gender == Gender.Anyone)
        mvpView!!.showConnectFailed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onChatRoomEvent(e: ChatRoomEvent) {
        if (mvpView != null) {
            mvpView!!.onBackRequested(Activity.RESULT_OK)
        }
    }

    /**
     * The leave is sent before the view check, so it goes out even with no attached view.
     */
    override fun stopWaiting() {
        leaveMatch()

        if (mvpView == null) {
            return
        }

        this.mvpView!!.switchScreen(false, gender != null && gender == Gender.Anyone)
        this.mvpView!!.showConnectFailed()
    }

    /**
     * The connect starts before the screen switch. Responses are observed on the main thread, so a
     * call made on the main thread reaches the waiting screen before any result arrives.
     */
    override fun selectGender(selectedGender: Gender) {
        gender = selectedGender
        loadAndConnect(selectedGender)
        if (mvpView != null) {
            mvpView!!.switchScreen(true, selectedGender == Gender.Anyone)
        }
    }

    /**
     * The request carries the current user's stored gender, or Anyone when there is no user or no
     * gender, followed by the selected gender. For example, a user with no stored gender choosing
     * Anyone sends Anyone twice.
     */
    private fun loadAndConnect(gender: Gender) {
        val deviceId = DeviceInfo.getDeviceId(BaseApplication.instance)
        val user = AppPreferences.currentUser
        var genderType: Gender? = Gender.Anyone

        if (user != null && user.gender != null) {
            genderType = user.gender
        }

        // With a blocked user no connect request is made, so neither showConnectResult nor
        // renderGender runs for this selection.
        if (user != null && user.blocked) {
            // blocked users are not connected; a connect packet is posted after a delay instead
            Observable.timer(4L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConnectDelayAction, IgnoreErrorAction)
        } else {
            connect(UserInfo(deviceId,
                    PlatformType.Android.getValue(),
                    MarketOpener.appVersionCode,
                    DeviceInfo.userLanguage, genderType!!, gender), gender)
        }
    }

    /**
     * Used after a failed connect: gender selection is shown again and the result with success =
     * false.
     */
    private fun renderGender(gender: Gender) {
        if (mvpView == null) {
            return
        }

        this.mvpView!!.switchScreen(false, gender == Gender.Anyone)
        this.mvpView!!.showConnectResult(gender, false)
    }

    /**
     * The timer's tick value is ignored.
     */
    private object ConnectDelayAction : Action1<Long> {
        override fun call(t: Long?) {
            RxBus.post(ChatPacket(ChatPacket.ChatType.Connect))
        }
    }

    /**
     * Errors from the delay timer are dropped.
     */
    private object IgnoreErrorAction : Action1<Throwable> {
        override fun call(t: Throwable?) {

        }
    }

    /**
     * Wraps the error in FindBackPressureException and logs it to Crashlytics; nothing is
     * rethrown.
     */
    private object BackPressureLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }

    /**
     * gender is captured so that each callback reports the selection that started this request.
     */
    private fun connect(userInfo: UserInfo, gender: Gender) {
        MatchApiClient.getService().connect(userInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>(activity) {
                    override fun handleResult(result: Void) {
                    }

                    // onCompleted runs only after success, so success = true marks a finished
                    // connect.
                    override fun onCompleted() {
                        if (mvpView == null) {
                            return
                        }

                        mvpView!!.showConnectResult(gender, true)
                    }

                    // Both HTTP error paths restore gender selection before delegating to
                    // ApiSubscriber.
                    override fun onClientError(e: HttpException): Boolean {
                        renderGender(gender)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        renderGender(gender)
                        return super.onServerError(e)
                    }

                    // Here the base handling runs first and renderGender after it.
                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                        renderGender(gender)
                    }
                })
    }

    /**
     * Results are ignored, and no callback touches the view.
     */
    fun leave(userInfo: UserInfo) {
        MatchApiClient.getService().leave(userInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>(activity) {
                    override fun handleResult(result: Void) {
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }
}
