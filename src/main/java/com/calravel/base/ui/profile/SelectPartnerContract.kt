/*
 * Declares the contract between the partner-selection screen and its presenter: the presenter must
 * be bound to a SelectPartnerView, and the view exposes callbacks for gender results, the point
 * balance, the language dialog and label, and point-related prompts.
 */
package com.calravel.base.ui.profile

import com.calravel.base.model.Gender
import com.calravel.base.model.User
import com.calravel.base.ui.choice.MvpPresenter
import com.calravel.base.ui.choice.MvpView

interface SelectPartnerContract {

    interface SelectPartnerPresenterContract<V : SelectPartnerView> :
        MvpPresenter<V>

    interface SelectPartnerView : MvpView {
        fun onGenderSelected(selectedGender: Gender)

        fun showPoints(user: User?)

        /**
         * srvLang and myLang are separate lists; purchased tells whether languages outside the
         * server list may be chosen.
         */
        fun showLanguageDialog(
            srvLang: List<String>,
            myLang: List<String>,
            defaultLanguage: String,
            purchased: Boolean
        )

        fun updateLanguageLabel()

        fun stopPointDisplay()

        fun onPointsClicked()

        fun showInsufficientPoints()
    }
}
