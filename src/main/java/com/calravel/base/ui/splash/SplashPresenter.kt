/*
 * Signs the device in and chooses the splash path for SplashActivity. Both sign-in methods send a
 * GetUser request with the device id, system language, gender value and API version; signIn adds
 * the nickname. Responses are observed on the main thread, and on success the user is stored in
 * AppPreferences.currentUser before onSignInResult(true). A forbidden client error whose message
 * parses as a timestamp is shown as a rejoin-delay message; other failures report
 * onSignInResult(false). onPause shows the sign-up content only when no user is stored.
 */
package com.calravel.base.ui.splash

import android.app.Activity
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.api.HttpStatusCodes
import com.calravel.base.core.AppConfig
import com.calravel.base.model.ApiError
import com.calravel.base.model.Gender
import com.calravel.base.model.GetUser
import com.calravel.base.model.User
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.ErrorBodyParser
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class SplashPresenter<V : SplashContract.SplashView> : BasePresenter<V>(), SplashContract.Presenter<V> {

    /**
     * Same request as signIn but with no nickname field; the response handling is the same.
     */
    fun signInWithoutNickname(activity: Activity, gender: Gender) {
        val udid = DeviceInfo.getDeviceId(BaseApplication.instance)
        ApiClient.getService().getUser(GetUser(
                null,
                udid,
                DeviceInfo.systemLanguage,
                gender.value,
                AppConfig.apiVersion
        )).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<User>(activity) {
                    override fun handleResult(user: User) {
                        // Stored before the view is notified, so whatever the view does next can
                        // read the signed-in user from AppPreferences.
                        AppPreferences.currentUser = user
                        mvpView?.onSignInResult(true)
                    }

                    override fun handleError(throwable: Throwable) {
                        super.handleError(throwable)
                        mvpView?.onSignInResult(false)
                    }

                    // A FORBIDDEN error carries a rejoin time in its message. If that message
                    // parses as a Long and a view is attached, the delay message is shown and true
                    // is returned without the superclass handler or onSignInResult(false). A
                    // non-numeric message makes Long.valueOf throw, and the empty catch swallows
                    // it. Control then falls through to the failure report.
                    override fun onClientError(e: HttpException): Boolean {
                        val error = ErrorBodyParser.parseErrorBody(e, ApiError::class.java)
                        if (error != null) {
                            // the server sends the time from which signing up again is allowed
                            if (error.code == HttpStatusCodes.FORBIDDEN) {
                                try {
                                    if (mvpView != null) {
                                        mvpView?.showMessage(formatRejoinDelay(java.lang.Long.valueOf(error.message)))
                                        return true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }

                        mvpView?.onSignInResult(false)
                        return super.onClientError(e)
                    }

                    // Reports failure before delegating, so the view hears of every server error.
                    override fun onServerError(e: HttpException): Boolean {
                        mvpView?.onSignInResult(false)
                        return super.onServerError(e)
                    }
                })
    }

    fun signIn(activity: Activity, gender: Gender, nickName: String) {
        val udid = DeviceInfo.getDeviceId(BaseApplication.instance)
        ApiClient.getService().getUser(GetUser(
                null,
                udid,
                DeviceInfo.systemLanguage,
                gender.value,
                nickName,
                AppConfig.apiVersion
        )).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<User>(activity) {
                    override fun handleResult(user: User) {
                        AppPreferences.currentUser = user
                        mvpView?.onSignInResult(true)
                    }

                    // Same forbidden-error handling as in signInWithoutNickname.
                    override fun onClientError(e: HttpException): Boolean {
                        val error = ErrorBodyParser.parseErrorBody(e, ApiError::class.java)
                        if (error != null) {
                            // the server sends the time from which signing up again is allowed
                            if (error.code == HttpStatusCodes.FORBIDDEN) {
                                try {
                                    if (mvpView != null) {
                                        mvpView?.showMessage(formatRejoinDelay(java.lang.Long.valueOf(error.message)))
                                        return true
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }

                        mvpView?.onSignInResult(false)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        mvpView?.onSignInResult(false)
                        return super.onServerError(e)
                    }

                    override fun handleError(throwable: Throwable) {
                        super.handleError(throwable)
                        mvpView?.onSignInResult(false)
                    }
                })
    }

    /**
     * Turns the rejoin timestamp into the largest whole unit left, using integer division. Three
     * days five hours gives day = 3 and the plural day string. Ninety minutes gives hour = 1 and
     * the singular hour string. A hundred fifty seconds gives min = 2 and the plural minutes
     * string. Anything under two minutes, including a time already past, uses the singular minute
     * string with 1.
     */
    private fun formatRejoinDelay(rejoinTimestamp: Long): String {
        val diff = rejoinTimestamp - System.currentTimeMillis()
        var day = diff / (24 * 60 * 60 * 1000)
        if (diff >= 24 * 60 * 60 * 1000) {
            if (day == 1L) {
                return BaseApplication.instance!!.getString(R.string.sign_out_re_join_day).format(day)
            } else {
                return BaseApplication.instance!!.getString(R.string.sign_out_re_join_days).format(day)
            }
        }

        var hour = diff / (60 * 60 * 1000)
        if (diff >= 60 * 60 * 1000) {
            if (hour == 1L) {
                return BaseApplication.instance!!.getString(R.string.sign_out_re_join_hour).format(hour)
            } else {
                return BaseApplication.instance!!.getString(R.string.sign_out_re_join_hours).format(hour)
            }
        }

        var min = diff / (60 * 1000)
        if (diff >= 2 * 60 * 1000) {
            return BaseApplication.instance!!.getString(R.string.sign_out_re_join_mins).format(min)
        } else {
            return BaseApplication.instance!!.getString(R.string.sign_out_re_join_min).format(1)
        }
    }

    /**
     * Returns silently with no view, so the view must be attached first; a stored user skips the
     * sign-up screen entirely.
     */
    override fun onPause() {
        super.onPause()
        if (mvpView == null) return

        val user = AppPreferences.currentUser
        if (user != null) {
            mvpView!!.onSplashFinished()
        } else {
            mvpView!!.showContent()
        }
    }
}
