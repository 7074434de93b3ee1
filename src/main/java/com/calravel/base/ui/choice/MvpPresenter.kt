/*
 * A presenter is given a view to work with and is later released from it.
 */
package com.calravel.base.ui.choice

interface MvpPresenter<in V : MvpView> {
    fun attachView(mvpView: V)

    fun detachView()
}
