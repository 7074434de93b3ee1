/*
 * Shows a screen for choosing a chat partner's gender and the chat language, with the user's point
 * balance and the point cost of picking a gender. The presenter is created and attached in
 * onViewCreated and detached in onDestroyView. Clicks go to the presenter, which calls back into
 * this view: onGenderSelected hands the choice to the host activity, and showLanguageDialog opens
 * the language picker. The chosen gender is held only in the icons' activated flags. RxBus events
 * refresh the points while the view exists, and subclasses decide what happens when a language
 * choice is refused.
 */
package com.calravel.base.ui.profile

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.databinding.DataBindingUtil
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.adapter.LanguageListAdapter
import com.calravel.base.binding.ChatFilterBaseBinding
import com.calravel.base.binding.ListBinding
import com.calravel.base.core.BaseFragment
import com.calravel.base.event.PointPropertiesLoadedEvent
import com.calravel.base.event.UserUpdatedEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.model.Gender
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.User
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.DeviceInfo
import com.trello.rxlifecycle.android.FragmentEvent
import rx.android.schedulers.AndroidSchedulers
import java.util.Locale

@Suppress("UNUSED_PARAMETER")
abstract class SelectPartnerBaseFragment : BaseFragment<ChatFilterBaseBinding>(),
    SelectPartnerContract.SelectPartnerView {
    /**
     * Stays null until onViewCreated; onResume, onPause and onDestroyView dereference it with !!,
     * so they rely on onViewCreated having run first.
     */
    private var presenter: SelectPartnerPresenter<SelectPartnerContract.SelectPartnerView>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_partner
    }

    /**
     * Read back from the icons' activated flags rather than stored separately, with Male checked
     * before Female. For example, if only iconAll is activated, or no icon is, the result is
     * Anyone.
     */
    private val selectedGender: Gender
        get() = if (binding!!.iconMale.isActivated) {
            Gender.Male
        } else {
            if (binding!!.iconFemale.isActivated) Gender.Female else Gender.Anyone
        }

    override fun onViewCreated(
        view: View?, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SelectPartnerPresenter<SelectPartnerContract.SelectPartnerView>()
        // The view is attached before loadCountries so the asynchronous reply finds a view;
        // passing true only checks the saved language and shows no dialog.
        presenter!!.attachView(this)
        presenter!!.loadCountries(true)
        updateLanguageLabel()
        updatePointTexts()
        // The gender is read when Start is clicked, and the presenter may answer with
        // showInsufficientPoints instead of onGenderSelected.
        binding!!.startChat.setOnThrottledClickListener {
            val gender = selectedGender
            presenter?.selectGender(gender)
        }
        binding!!.male.setOnThrottledClickListener { highlightGender(Gender.Male) }
        binding!!.anyone.setOnThrottledClickListener { highlightGender(Gender.Anyone) }
        binding!!.female.setOnThrottledClickListener { highlightGender(Gender.Female) }
        binding!!.point.setOnThrottledClickListener { presenter?.onPointsClicked() }
        // Closes the host activity unless it is missing or already finishing.
        binding!!.close.setOnThrottledClickListener {
            if (activity != null && !activity!!.isFinishing()) {
                activity!!.finish()
            }
        }
        binding!!.language.setOnThrottledClickListener {
            presenter?.loadCountries(false)
        }
        // Both subscriptions end at DESTROY_VIEW, before the binding they write to goes away, and
        // deliver on the main thread because they touch views. Errors are logged to Crashlytics,
        // wrapped in FindBackPressureException, rather than rethrown.
        RxBus.toObservable(UserUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.showPoints(AppPreferences.currentUser) }) { throwable ->
                Crashlytics.logException(
                    FindBackPressureException(throwable)
                )
            }
        // Re-reads the gender costs once PointProperties reports that it has loaded.
        RxBus.toObservable(PointPropertiesLoadedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> this.updatePointTexts() }) { throwable ->
                Crashlytics.logException(
                    FindBackPressureException(throwable)
                )
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        resetGenderIcons()
        // The screen starts with Anyone highlighted, so selectedGender returns Anyone until the
        // user taps another option.
        highlightGender(Gender.Anyone)
    }

    /**
     * Both the male and female labels show the same GenderSelect cost. Anyone has no cost label,
     * and the presenter charges nothing for it.
     */
    private fun updatePointTexts() {
        binding!!.malePoint.text =
            PointProperties.instance.getPoint(PointProperty.Status.GenderSelect).toString()
        binding!!.femalePoint.text =
            PointProperties.instance.getPoint(PointProperty.Status.GenderSelect).toString()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onResume()
    }

    override fun onPause() {
        presenter!!.onStart()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter!!.detachView()
        super.onDestroyView()
    }

    /**
     * The activated flags are always cleared, but the text colours are greyed only while an
     * activity is attached, because the colour lookup needs its context.
     */
    private fun resetGenderIcons() {
        binding!!.iconMale.isActivated = false
        binding!!.iconAll.isActivated = false
        binding!!.iconFemale.isActivated = false
        val context = activity
        if (context != null) {
            view!!.findViewById<TextView>(R.id.male_text)
                .setTextColor(ContextCompat.getColor(context, R.color.gray_600))
            view!!.findViewById<TextView>(R.id.anyone_text)
                .setTextColor(ContextCompat.getColor(context, R.color.gray_600))
            view!!.findViewById<TextView>(R.id.female_text)
                .setTextColor(ContextCompat.getColor(context, R.color.gray_600))
        }
    }

    /**
     * Leaves exactly one icon activated, which is what selectedGender reads back; any Gender other
     * than Male or Female highlights Anyone.
     */
    private fun highlightGender(selectedGender: Gender) {
        resetGenderIcons()

        when (selectedGender) {
            Gender.Male -> {
                binding!!.iconMale.isActivated = true
                val context = activity
                if (context != null) {
                    view!!.findViewById<TextView>(R.id.male_text)
                        .setTextColor(ContextCompat.getColor(context, R.color.gray_900))
                }
            }
            Gender.Female -> {
                binding!!.iconFemale.isActivated = true
                val context = activity
                if (context != null) {
                    view!!.findViewById<TextView>(R.id.female_text)
                        .setTextColor(ContextCompat.getColor(context, R.color.gray_900))
                }
            }
            else -> {
                binding!!.iconAll.isActivated = true
                val context = activity
                if (context != null) {
                    view!!.findViewById<TextView>(R.id.anyone_text)
                        .setTextColor(ContextCompat.getColor(context, R.color.gray_900))
                }
            }
        }
    }

    /**
     * A null user leaves the previously shown balance in place.
     */
    override fun showPoints(user: User?) {
        if (user == null) return
        binding!!.point.text = user.point.toString()
    }

    /**
     * Throws if the activity is null or does not implement SelectPartnerInterface.
     */
    override fun onGenderSelected(selectedGender: Gender) {
        (activity as SelectPartnerInterface).onGenderChosen(selectedGender)
    }

    override fun showLanguageDialog(
        srvLang: List<String>,
        myLang: List<String>,
        defaultLanguage: String,
        purchased: Boolean
    ) {
        // Builds a new bottom sheet on each call. The adapter starts with
        // DeviceInfo.getPreferredLanguage(srvLang, defaultLanguage) marked as selected.
        val dialog = BottomSheetDialog(activity)
        val binder =
            DataBindingUtil.inflate<ListBinding>(
                LayoutInflater.from(activity),
                R.layout.bottom_list_dialog,
                null,
                false
            )
        val adapter = LanguageListAdapter()
        adapter.setSelectedLanguage(DeviceInfo.getPreferredLanguage(srvLang, defaultLanguage))
        // Without a purchase, picking a language that is not a server language saves nothing: the
        // subclass hook runs and the sheet closes. Any other pick is saved, marked and shown in
        // the label while the sheet stays open.
        adapter.setSelectionListener { language, isServer ->
            if (!isServer && !purchased) {
                onLanguageCancelled()
                dialog.dismiss()
                return@setSelectionListener
            }
            AppPreferences.language = language
            adapter.setSelectedLanguage(language)
            updateLanguageLabel()
        }
        binder.list.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        binder.list.adapter = adapter
        adapter.setLanguages(srvLang.toMutableList(), myLang)
        dialog.setContentView(binder.root)
        // Releases the binding when the sheet is dismissed in any way.
        dialog.setOnDismissListener { binder.unbind() }
        dialog.show()
    }

    /**
     * Called when a user without a purchase picks a language that is not a server language.
     */
    protected abstract fun onLanguageCancelled()

    override fun updateLanguageLabel() {
        // A value equal to "GLOBAL", ignoring case, shows the global string resource. Any other
        // value is treated as a language code and shown by name in the device's default locale;
        // for example, "fr" shows as "French" on an English device.
        val language = DeviceInfo.userLanguage
        if (language.equals("GLOBAL", ignoreCase = true)) {
            binding!!.language.text = BaseApplication.instance.getString(R.string.global)
        } else {
            binding!!.language.text = Locale(language).displayLanguage
        }
    }
    /**
     * The host activity must implement this to receive the confirmed gender.
     */
    interface SelectPartnerInterface {
        fun onGenderChosen(gender: Gender)
    }
}
