/*
 * Holds the attached view between attachView and detachView, null at other times, and gives
 * subclasses empty lifecycle hooks to override.
 */
package com.calravel.base.ui.choice

open class BasePresenter<V : MvpView> : MvpPresenter<V> {
    var mvpView: V? = null
        private set

    override fun attachView(mvpView: V) {
        this.mvpView = mvpView
    }

    override fun detachView() {
        this.mvpView = null
    }

    open fun onStart() {}

    open fun onStop() {}

    open fun onPause() {}

    open fun onResume() {}
}
