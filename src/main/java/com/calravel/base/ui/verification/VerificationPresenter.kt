/*
 * Sends verification-related requests through the shared API services and reports their outcomes
 * to the attached view on the Android main thread. Each callback first checks mvpView, since the
 * view may have been detached by the time a response arrives. The random-code flow brackets its
 * request with showLoading and, through doOnTerminate, hideLoading. The disconnect flow turns
 * completion into true and each error hook into false. The bot-check submission hands its outcome
 * to BotCheckObserver.
 */
package com.calravel.base.ui.verification

import com.calravel.base.api.ApiClient
import com.calravel.base.api.MatchApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.model.BotCheck
import com.calravel.base.model.Disconnect
import com.calravel.base.model.RandomCodeResponse
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.ui.verification.VerificationContract.VerificationPresenterContract
import com.calravel.base.ui.verification.VerificationContract.VerificationView
import com.trello.rxlifecycle.components.support.RxFragment
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

public class VerificationPresenter<V : VerificationView>() : BasePresenter<V>(), VerificationPresenterContract<V> {

    /**
     * Fire-and-forget: the caller gets no result, because BotCheckObserver discards the response
     * and both kinds of HTTP error.
     */
    fun submitBotCheck(fragment: RxFragment, botCheck: BotCheck) {
        ApiClient.getService().sendBotCheck(botCheck)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BotCheckObserver())
    }

    fun disconnect(disconnect: Disconnect) {
        // The view learns the disconnect outcome only through onDisconnectResult; handleResult is
        // empty, so success is signalled from onCompleted instead.
        MatchApiClient.getService().disconnect(disconnect).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiSubscriber<Void>() {
            override fun onCompleted() {
                if (mvpView != null) {
                    mvpView!!.onDisconnectResult(true)
                }
            }

            // Reports failure to the view, then defers to the base class for the return value.
            override fun onClientError(e: HttpException): Boolean {
                if (mvpView != null) {
                    mvpView!!.onDisconnectResult(false)
                }
                return super.onClientError(e)
            }

            override fun onServerError(e: HttpException): Boolean {
                if (mvpView != null) {
                    mvpView!!.onDisconnectResult(false)
                }
                return super.onServerError(e)
            }

            override fun handleError(e: Throwable) {
                super.handleError(e)
                if (mvpView != null) {
                    mvpView!!.onDisconnectResult(false)
                }
            }

            override fun handleResult(result: Void) {

            }
        })
    }

    /**
     * Without an attached view, no request is made and no loading indicator is shown.
     */
    public fun loadRandomCode() {
        if (mvpView == null) {
            return
        }
        mvpView!!.showLoading()
        ApiClient.getService().getShowRandomCode()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // hide the loading indicator once the request has terminated
                .doOnTerminate(object : rx.functions.Action0 {
                    override fun call() {
                        onRandomCodeFinished()
                    }
                })
                .subscribe(object : ApiSubscriber<RandomCodeResponse>() {
                    override fun onClientError(e: HttpException): Boolean {
                        return true
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        return true
                    }

                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }

                    override fun handleResult(response: RandomCodeResponse) {
                        if (mvpView == null) {
                            return
                        } else {
                            // The response flag picks the branch: true shows the random code,
                            // false hides it.
                            if (response!!.showRandomCode!!) {
                                mvpView!!.showRandomCode()
                            } else {
                                mvpView!!.hideRandomCode()
                            }
                        }
                    }
                })
    }


    /**
     * Called from doOnTerminate after either success or error, so the loading indicator shown by
     * loadRandomCode is cleared either way; it does nothing once the view is detached.
     */
    public fun onRandomCodeFinished() {

        if (mvpView != null) {
            mvpView!!.hideLoading()
        }
    }
}
