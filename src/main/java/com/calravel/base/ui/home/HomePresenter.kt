/*
 * Drives the home screen by loading the current user, remote app properties, attendance data,
 * point settings and a secure key through ApiClient. Results are observed on the Android main
 * thread and pushed to the attached HomeView, while user and point data are mirrored into
 * AppPreferences and RxBus events. The user field is seeded from preferences and replaced by each
 * successful user load. onResume settles any pending point consumption before refetching the user,
 * and authenticate sets the token that gates showLoginIfNeeded and starts loadUser.
 */
package com.calravel.base.ui.home

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateUtils
import com.calravel.base.BaseApplication
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.AppConfig
import com.calravel.base.cache.CacheManager
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.event.PointPropertiesLoadedEvent
import com.calravel.base.event.UserUpdatedEvent
import com.calravel.base.event.RxBus
import com.calravel.base.event.TokenEvent
import com.calravel.base.model.AttendanceEvent
import com.calravel.base.model.ClientInfo
import com.calravel.base.model.Event
import com.calravel.base.model.EventPopupInfo
import com.calravel.base.model.Gender
import com.calravel.base.model.GetUser
import com.calravel.base.model.PointInfo
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.Properties
import com.calravel.base.model.SavePointResponse
import com.calravel.base.model.SecureResponse
import com.calravel.base.model.User
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.calravel.base.util.MediaStorage
import java.util.TimeZone
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

/**
 * 主页Presenter
 */
class HomePresenter<T : HomeContract.HomeView> : BasePresenter<T>(), HomeContract.Presenter<T> {
    /**
     * Read once at construction from the application context; authenticate passes it on to
     * loadUser.
     */
    val deviceId: String?
    private var token: String? = null
    /**
     * Starts as the user saved in preferences, is replaced by loadUser and fetchUser results, and
     * is patched with attendance point totals.
     */
    private var user: User? = null

    init {
        deviceId = DeviceInfo.getDeviceId(BaseApplication.instance)
        user = AppPreferences.currentUser
    }

    /**
     * Runs per app entry: a non-empty noti_msg extra is shown and takes precedence over the review
     * popup, the entry counter is then incremented either way, and media storage is cleared.
     */
    fun handleIntent(intent: Intent?) {
        if (mvpView == null) return

        val enterAppCount = AppPreferences.enterAppCount
        val showReview = System.currentTimeMillis() - AppPreferences.showReviewTime > DateUtils.WEEK_IN_MILLIS

        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("noti_msg"))) {
            val text = intent.getStringExtra("noti_msg")
            mvpView?.showNotification(text!!)
        } else if (enterAppCount != 0 && enterAppCount % step == 0 && !AppPreferences.hadBeenToReview && showReview) {
            AppPreferences.showReviewTime = System.currentTimeMillis()
            mvpView?.showPointPopup()
        }
        // Incremented on every call that passes the view check, notification launches included, so
        // the step test counts all entries.
        AppPreferences.enterAppCount = enterAppCount + 1

        MediaStorage.getInstance().clearAll()
    }

    /**
     * On success the result goes only into the user field, not into preferences, and is reported
     * with true; each failure path reports showUser(null, false) and also runs the superclass
     * handling.
     */
    fun loadUser(activity: Activity, token: String, deviceId: String?, locale: String, gender: Gender) {
        ApiClient.getService().getUser(GetUser(token, deviceId!!, locale, gender.value, AppConfig.apiVersion)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<User>(activity) {
                override fun handleResult(result: User) {
                    this@HomePresenter.user = result
                    mvpView?.showUser(result, true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    mvpView?.showUser(null, false)

                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    mvpView?.showUser(null, false)

                    return super.onServerError(e)
                }

                override fun handleError(error: Throwable) {
                    super.handleError(error)
                    mvpView?.showUser(null, false)
                }
            })
    }

    /**
     * Pending consumption runs first so that fetchUser, chained from its onCompleted, returns a
     * balance that already reflects the deduction; with nothing pending the user is fetched
     * directly, and the secure key request runs independently of both.
     */
    override fun onResume() {
        super.onResume()

        // 消耗待扣除的点数
        val needConsumePoint = AppPreferences.needConsumePoint
        if (needConsumePoint > 0) {
            consumePoints(needConsumePoint)
        } else {
            fetchUser()
        }

        fetchSecureKey()
    }

    fun fetchSecureKey() {
        ApiClient.getService().getSecureKey().observeOn(AndroidSchedulers.mainThread()).subscribe(SecureKeyCallback())
    }

    /**
     * Stores the returned key in CacheManager.currentUserId; errors only go through the superclass
     * handling.
     */
    class SecureKeyCallback : ApiSubscriber<SecureResponse>() {
        override fun handleError(error: Throwable) {
            super.handleError(error)
        }

        override fun handleResult(result: SecureResponse) {
            CacheManager.currentUserId = result.key
        }
    }

    /**
     * Errors and the Void result are ignored here; only onCompleted clears the pending amount in
     * preferences and then refreshes the user.
     */
    private fun consumePoints(point: Int) {
        ApiClient.getService().consumePoint(point).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Void>() {
                override fun handleError(error: Throwable) {}
                override fun handleResult(result: Void) {}
                override fun onCompleted() {
                    AppPreferences.needConsumePoint = 0
                    fetchUser()
                }
            })
    }

    fun loadProperties(activity: Activity, clientInfo: ClientInfo) {
        ApiClient.getService().getProperties(clientInfo.clientType, clientInfo.locale).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Properties>(activity) {
                override fun handleResult(result: Properties) {
                    // Cached globally before the view check, so checkAttendanceEvents and other
                    // readers see it even when the view has detached.
                    Properties.instance = result

                    if (mvpView == null) {
                        return
                    }

                    // 检查更新
                    if (MarketOpener.appVersionCode < result.minAppVersion) {
                        // An outdated install stops here, for example version code 10 against
                        // minAppVersion 12, so banners, attendance, the popup and
                        // setPropertiesLoaded are all skipped.
                        mvpView?.showUpdateRequired()
                        return
                    }

                    // 展示配置广告
                    if (result.banners != null && result.banners!!.isNotEmpty()) {
                        mvpView?.showBanners()
                    }

                    // 打卡
                    checkAttendanceEvents()

                    // 显示运营公告
                    val popupUrl = result.popupUrl
                    // Shown only when EventPopupInfo decides this URL still needs showing.
                    if (popupUrl != null && EventPopupInfo.isNeedToShowEvent(popupUrl)) {
                        mvpView?.showPopup(popupUrl)
                    }
                    mvpView?.setPropertiesLoaded(true)
                }

                override fun onClientError(e: HttpException): Boolean {
                    // With no view attached this returns true without running the superclass
                    // handling.
                    if (mvpView == null) return true
                    mvpView?.setPropertiesLoaded(false)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    if (mvpView == null) return true
                    mvpView?.setPropertiesLoaded(false)
                    return super.onServerError(e)
                }

                override fun handleError(e: Throwable) {
                    if (mvpView == null) return
                    mvpView?.setPropertiesLoaded(false)
                    super.handleError(e)
                }
            })
    }

    /**
     * Issues one attendance request per Attendance-type entry, so two such entries yield two
     * requests; null entries fail the type check and are skipped.
     */
    private fun checkAttendanceEvents() {
        val properties = Properties.instance
        if (properties.events == null || properties.events!!.isEmpty()) {
            return
        }

        val events = properties.events
        if (events != null) {
            for (event in events) {
                if (event?.type == Event.EventType.Attendance) {
                    loadAttendance()
                }
            }
        }
    }

    /**
     * 加载打卡数据
     */
    private fun loadAttendance() {
        if (mvpView == null) return

        val timeZone = TimeZone.getDefault()
        ApiClient.getService().getAttendance(timeZone.id).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<AttendanceEvent>() {
                override fun handleResult(result: AttendanceEvent) {
                    mvpView?.showAttendance(result)
                    // Overwrites the held user's point with the server total and persists it, so
                    // refreshUser sees the new balance; nothing happens when no user is held.
                    user?.let {
                        it.point = result.totalPoint
                        AppPreferences.currentUser = it
                    }
                    if (mvpView != null) {
                        mvpView?.refreshUser()
                    }
                }

                // Failures are dropped without calling the superclass handling.
                override fun handleError(error: Throwable) {
                }
            })
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The token is set only the first time or when forced; it is saved, broadcast as a TokenEvent
     * and used to load the user, with the held user's gender or Gender.Anyone when none is known.
     */
    fun authenticate(activity: Activity, forceExecute: Boolean, authToken: String) {
        if (forceExecute || token == null) {
            this.token = authToken
            AppPreferences.token = this.token
            RxBus.post(TokenEvent(authToken))
            if (user == null) {
                user = AppPreferences.currentUser
            }

            val gender = user?.gender ?: Gender.Anyone
            loadUser(activity, authToken, deviceId, DeviceInfo.systemLanguage, gender)
        }
    }

    fun showLoginIfNeeded() {
        // token is assigned only in authenticate, so the login prompt appears until authenticate
        // has run on this presenter.
        if (token == null && mvpView != null) {
            mvpView!!.showLogin()
        }
    }

    /**
     * Uploads the locally accrued point total, and zero skips the request. Only success clears the
     * local value and refetches the user, so after a failure the same amount stays for the next
     * call.
     */
    fun sendPointInfo() {
        val point = AppPreferences.point
        if (point == 0) return

        val pointInfo = PointInfo(point, PointInfo.ALL)
        ApiClient.getService().sendPointInfo(pointInfo).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<SavePointResponse>() {
                override fun handleResult(result: SavePointResponse) {
                    AppPreferences.point = 0
                    fetchUser()
                }

                override fun onClientError(e: HttpException): Boolean {
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    return super.onServerError(e)
                }

                override fun handleError(error: Throwable) {
                    super.handleError(error)
                }
            })
    }

    fun fetchUser() {
        // Unlike loadUser, this also persists the user and posts UserUpdatedEvent to RxBus
        // subscribers before refreshing the view.
        ApiClient.getService().getUser().observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiSubscriber<User>() {
            override fun handleResult(result: User) {
                user = result
                AppPreferences.currentUser = result
                RxBus.post(UserUpdatedEvent())
                if (mvpView != null) {
                    mvpView!!.refreshUser()
                }
            }

            override fun onClientError(e: HttpException): Boolean {
                return super.onClientError(e)
            }

            override fun onServerError(e: HttpException): Boolean {
                return super.onServerError(e)
            }

            override fun handleError(error: Throwable) {
                super.handleError(error)
            }
        })
    }

    fun loadPointProperties() {
        ApiClient.getService().getPointProperties().observeOn(AndroidSchedulers.mainThread())
            .subscribe(PointPropertiesCallback())
    }

    /**
     * Needs no view: the list goes into the PointProperties singleton and a
     * PointPropertiesLoadedEvent is posted.
     */
    class PointPropertiesCallback : ApiSubscriber<List<PointProperty>>() {
        override fun handleError(error: Throwable) {
            super.handleError(error)
        }

        override fun handleResult(result: List<PointProperty>) {
            PointProperties.instance.setPointPropertiesList(result)
            RxBus.post(PointPropertiesLoadedEvent())
        }

        override fun onClientError(e: HttpException): Boolean {
            return super.onClientError(e)
        }

        override fun onServerError(e: HttpException): Boolean {
            return super.onServerError(e)
        }
    }

    fun clickAd(adId: Long) {
        // An id of -1 sends nothing; for other ids the response is ignored by ClickAdCallback.
        if (adId == -1L) return

        ApiClient.getService().clickAd(adId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClickAdCallback())
    }

    class ClickAdCallback : ApiSubscriber<Void>() {
        override fun handleError(error: Throwable) {
        }

        override fun handleResult(result: Void) {
        }
    }

    companion object {
        /**
         * Review popup interval for handleIntent: the stored entry count must be a non-zero
         * multiple of this value.
         */
        private var step = 4
    }
}
