/*
 * Holds the logic behind the partner-selection view: it checks points before a gender choice,
 * pushes the cached user's balance on resume, and loads the country/language list from the API.
 * loadCountries either opens the language dialog or quietly checks the saved language, depending
 * on its flag. Every result is delivered through mvpView, which may be null once the view
 * detaches, so each path checks it first.
 */
package com.calravel.base.ui.profile

import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.model.CountryResponse
import com.calravel.base.model.Gender
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.choice.BasePresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.LanguageHelper
import rx.android.schedulers.AndroidSchedulers

class SelectPartnerPresenter<V : SelectPartnerContract.SelectPartnerView> : BasePresenter<V>(),
    SelectPartnerContract.SelectPartnerPresenterContract<V> {

    public override fun onResume() {
        super.onResume()
        // Uses the cached AppPreferences user without a network call; the view ignores a null
        // user.
        mvpView?.showPoints(AppPreferences.currentUser)
    }

    override fun onStart() {
        super.onStart()
        mvpView?.stopPointDisplay()
    }

    /**
     * Anyone is always allowed; Male or Female needs point minus the GenderSelect cost to stay at
     * or above zero. For example, 5 points with a cost of 10 gives -5, so insufficient points is
     * shown, while 10 points gives 0 and the choice goes through. With no cached user, nothing is
     * called.
     */
    fun selectGender(selectedGender: Gender) {
        val view = mvpView ?: return
        val me = AppPreferences.currentUser
        if (me != null) {
            if (selectedGender != Gender.Anyone && me.point - PointProperties.instance.getPoint(
                    PointProperty.Status.GenderSelect
                ) < 0
            ) {
                view.showInsufficientPoints()
                return
            }
            view.onGenderSelected(selectedGender)
        }
    }

    fun onPointsClicked() {
        mvpView?.onPointsClicked()
    }

    /**
     * recheck = false opens the language dialog; recheck = true only checks the saved language and
     * may reset it.
     */
    fun loadCountries(recheck: Boolean) {
        ApiClient.getService().getCountryList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<CountryResponse>() {
                public override fun handleResult(countryResponse: CountryResponse) {
                    // The reply can arrive after the view has detached.
                    if (mvpView == null) {
                        return
                    }
                    val prefLang = DeviceInfo.userLanguage
                    AppPreferences.currentUser
                    if (!recheck) {
                        mvpView!!.showLanguageDialog(
                            LanguageHelper.prioritizeLanguages(countryResponse.list?.toMutableList()),
                            countryResponse.me ?: emptyList(),
                            countryResponse.defaultLanguage, countryResponse.purchased
                        )
                    } else {
                        // Keep the saved language while it is still available, else fall back to the default
                        if (countryResponse.purchased && countryResponse.list!!.contains(prefLang)) {
                            return
                        }
                        // Users with a purchase are checked against the full list, others only
                        // against their me list. For example, a saved language "de" with purchased
                        // false and me ["en"] is replaced by defaultLanguage, and the label is
                        // refreshed.
                        if (!countryResponse.purchased && countryResponse.me!!.contains(prefLang)) {
                            return
                        }
                        AppPreferences.language = countryResponse.defaultLanguage
                        mvpView!!.updateLanguageLabel()
                    }
                }
            })
    }
}
