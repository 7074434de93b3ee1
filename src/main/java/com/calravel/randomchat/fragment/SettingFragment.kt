/*
 * Drives the settings screen: it fills the view from the user cached in AppPreferences, then
 * refreshes that user from the API and binds it again. Each row tap opens another activity, opens
 * a browser, or shows a dialog. Dialogs are bottom sheets over data-bound layouts, and each
 * binding is unbound when its dialog is dismissed. Notification and language choices are written
 * straight to AppPreferences, while message blocking is sent through ApiClient first. Network
 * replies are observed on the main thread, and the user and country requests are tied to the
 * fragment lifecycle.
 */
package com.calravel.randomchat.fragment

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.calravel.base.BaseApplication
import com.calravel.base.adapter.LanguageListAdapter
import com.calravel.base.adapter.StringListAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.binding.AbstractSettingsBinding
import com.calravel.base.binding.NotificationSettingsBaseBinding
import com.calravel.base.binding.ListBinding
import com.calravel.base.core.AppConfig
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.model.CountryResponse
import com.calravel.base.model.Gender
import com.calravel.base.model.User
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.calravel.base.util.ShareHelper
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import com.calravel.randomchat.activity.BlockFriendListActivity
import com.calravel.randomchat.activity.LanguagePointActivity
import com.calravel.randomchat.activity.ModifyNameActivity
import com.calravel.randomchat.activity.SignOutActivity
import com.trello.rxlifecycle.android.FragmentEvent
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers
import java.util.Arrays

class SettingFragment : BaseFragment<AbstractSettingsBinding>() {
    override fun getLayoutRes() = R.layout.setting_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cached user is bound before the request starts, so the rows are filled before any
        // reply arrives. bindUser ignores null, so with no cached user the rows stay as laid out.
        bindUser(AppPreferences.currentUser)
        loadUser()
        setupClickListeners()
    }

    /**
     * Fetches the current user and stores it in AppPreferences, so that onActivityResult and later
     * reads see the fresh copy, then binds it. bindToLifecycle drops the reply if the fragment's
     * lifecycle ends first. Errors go to ApiSubscriber's default handling.
     */
    private fun loadUser() {
        ApiClient.getService()
            .getUser()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<User>(requireActivity()) {
                override fun handleResult(user: User) {
                    AppPreferences.currentUser = user
                    bindUser(user)
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                }
            })
    }

    /**
     * Every access here uses binding!!, so this must run after the view and its binding exist, as
     * it does from onViewCreated.
     */
    private fun setupClickListeners() {
        binding!!.nickNameWrapper.setOnThrottledClickListener {
            // Started for a result, so that onActivityResult can refresh the nickname when the
            // edit returns RESULT_OK.
            startActivityForResult(
                ModifyNameActivity.createModeIntent(
                    requireActivity(),
                    ModifyNameActivity.ModificationMode.Me
                ), modifyNameRequestCode
            )
        }
        binding!!.blockFriend.setOnThrottledClickListener {
            startActivity(BlockFriendListActivity.createIntent(requireActivity()))
        }
        binding!!.invite.setOnThrottledClickListener {
            // Leaves early when the fragment is detached, since requireActivity below would throw.
            if (activity == null) return@setOnThrottledClickListener
            val packageName = BaseApplication.instance.getPackageName()
            ShareHelper.shareApp(requireActivity(), packageName)
        }
        binding!!.contact.setOnThrottledClickListener {
            showContactDialog()
        }
        binding!!.review.setOnThrottledClickListener {
            // The flag is stored before the market is opened, whatever the outcome of opening it.
            AppPreferences.hadBeenToReview = true
            MarketOpener.openMarket(getString(R.string.app_name))
        }
        binding!!.term.setOnThrottledClickListener {
            // Korean devices get the Korean terms page and all others get the English one; the
            // privacy row below follows the same rule.
            val url = if (DeviceInfo.isKorean()) {
                AppConfig.termsUrl
            } else {
                AppConfig.termsUrlEn
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        binding!!.privacy.setOnThrottledClickListener {
            val url = if (DeviceInfo.isKorean()) {
                AppConfig.privacyUrl
            } else {
                AppConfig.privacyUrlEn
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        binding!!.language.setOnThrottledClickListener {
            // The language dialog appears only after the country list arrives from the server.
            loadCountryList()
        }
        binding!!.alarm.setOnThrottledClickListener {
            showNotificationDialog()
        }
        binding!!.signOut.setOnThrottledClickListener {
            startActivity(Intent(requireActivity(), SignOutActivity::class.java))
        }
        binding!!.blockMessagesWrapper.setOnThrottledClickListener {
            showBlockMessageDialog()
        }
        binding!!.version.text = "1.0.1"
    }

    /**
     * Yes hides the user from search, which turns message blocking on; No exposes them again.
     */
    private fun showBlockMessageDialog() {
        BaseDialog.Builder(requireActivity())
            .setTitle(R.string.setting_block_message)
            .setMessage(R.string.setting_block_message_msg)
            .setPositiveButton(R.string.yes) { _, _ -> updateExposure(true) }
            .setNegativeButton(R.string.no) { _, _ -> updateExposure(false) }
            .show()
    }

    private fun bindUser(user: User?) {
        if (user == null) return
        binding!!.nickName.text = user.nickName
        // Anyone hides the gender row. Otherwise Male shows the male label and every other value
        // shows the female label.
        binding!!.genderWrapper.visibility = if (user.gender == Gender.Anyone) View.GONE else View.VISIBLE
        binding!!.gender.setText(if (user.gender == Gender.Male) R.string.male else R.string.female)
        // Message blocking is shown as on while the user is not exposed in search
        binding!!.blockMessage.setText(if (!user.exposure) R.string.on else R.string.off)
    }

    /**
     * The flag is inverted before sending because the call takes the exposure value, so
     * hidden=true sends false. The label changes only in onCompleted, which Rx does not call after
     * an error, so a failed call keeps the old text and shows an error toast instead.
     */
    private fun updateExposure(hidden: Boolean) {
        ApiClient.getService()
            .sendSearchExposure(!hidden)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Void>(requireActivity()) {
                override fun handleResult(result: Void) {
                }

                override fun onCompleted() {
                    // binding may be null here because this request is not bound to the lifecycle
                    // and can finish after the view is destroyed.
                    binding?.blockMessage?.setText(if (hidden) R.string.on else R.string.off)
                }

                override fun onClientError(e: HttpException): Boolean {
                    // Both kinds of HTTP error show the same toast, then leave the return value to
                    // ApiSubscriber.
                    ToastHelper.showToastById(R.string.error_message)
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    ToastHelper.showToastById(R.string.error_message)
                    return super.onServerError(e)
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                }
            })
    }

    private fun showContactDialog() {
        // Returns when detached, before requireActivity could throw.
        if (activity == null) return
        val dialog = BottomSheetDialog(requireActivity())
        val bottomListDialogBinding: ListBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.bottom_list_dialog, null, false)
        val adapter = StringListAdapter()
        adapter.setItems(emailTitles)
        adapter.setListener { title, position ->
            ShareHelper.sendFeedbackEmail(requireActivity(), title, position)
            dialog.dismiss()
        }
        bottomListDialogBinding.list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        bottomListDialogBinding.list.adapter = adapter
        dialog.setContentView(bottomListDialogBinding.root)
        // Unbinding on dismiss releases the inflated layout binding together with the dialog.
        dialog.setOnDismissListener { bottomListDialogBinding.unbind() }
        dialog.show()
    }

    /**
     * Rebuilt from the email_title array on every read as a new ArrayList, using the application's
     * resources rather than the activity's.
     */
    private val emailTitles: List<String>
        get() {
            val context = RCApplication.instance
            return ArrayList(Arrays.asList(*context.resources.getStringArray(R.array.email_title)))
        }

    private fun showNotificationDialog() {
        val dialog = BottomSheetDialog(requireActivity())
        val binding: NotificationSettingsBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.notification_dialog, null, false)
        // The switches are set from AppPreferences before any listener is attached, so filling
        // them in does not write the values back.
        binding.enable.isChecked = AppPreferences.notiEnable
        binding.popup.isChecked = AppPreferences.notiPopup
        binding.sound.isChecked = AppPreferences.notiSound
        binding.vibrate.isChecked = AppPreferences.notiVibrate
        // The three sub-options are visible only while notifications are enabled.
        binding.popup.visibility = if (binding.enable.isChecked) View.VISIBLE else View.GONE
        binding.sound.visibility = if (binding.enable.isChecked) View.VISIBLE else View.GONE
        binding.vibrate.visibility = if (binding.enable.isChecked) View.VISIBLE else View.GONE
        binding.enable.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.notiEnable = isChecked
            binding.popup.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.sound.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.vibrate.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        // Stateless shared listener objects, each writing one preference.
        binding.popup.setOnCheckedChangeListener(PopupSwitchListener)
        binding.sound.setOnCheckedChangeListener(SoundSwitchListener)
        binding.vibrate.setOnCheckedChangeListener(VibrateSwitchListener)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener { binding.unbind() }
        dialog.show()
    }

    private fun loadCountryList() {
        ApiClient.getService()
            .getCountryList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : ApiSubscriber<CountryResponse>(requireActivity()) {
                override fun handleResult(countryResponse: CountryResponse) {
                    // The list is reordered to put the user's locale first before the dialog uses
                    // it.
                    val list = sortByLocale(countryResponse.list)
                    showLanguageDialog(list, countryResponse.me, countryResponse.defaultLanguage, countryResponse.purchased)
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

    // Moves the entries matching the user's locale to the front
    private fun sortByLocale(list: List<String>?): List<String>? {
        // Each match is inserted at index 0, so several matches end up reversed while non-matches
        // keep their order. For example, [en, ko, KO] with locale ko becomes [KO, ko, en]. The
        // comparison ignores case. With no cached user, the list is returned as given.
        val user = AppPreferences.currentUser
        if (user != null) {
            val sorted = mutableListOf<String>()
            for (item in list!!) {
                if (item.equals(user.locale!!, ignoreCase = true)) sorted.add(0, item)
                else sorted.add(item)
            }
            return sorted
        }
        return list
    }

    /**
     * languages is the full list, myLanguages holds those the user already owns, and purchased
     * unlocks all the rest.
     */
    private fun showLanguageDialog(languages: List<String>?, myLanguages: List<String>?, defaultLanguage: String, purchased: Boolean) {
        val dialog = BottomSheetDialog(requireActivity())
        val binding: ListBinding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.bottom_list_dialog, null, false)
        val adapter = LanguageListAdapter()
        // DeviceInfo picks the highlighted entry from the list and the server's default language.
        adapter.setSelectedLanguage(DeviceInfo.getPreferredLanguage(languages!!, defaultLanguage))
        adapter.setSelectionListener { language, mine ->
            if (!mine && !purchased) {
                startActivity(LanguagePointActivity.createIntent(requireActivity()))
                dialog.dismiss()
                return@setSelectionListener
            }
            AppPreferences.language = language
            adapter.setSelectedLanguage(language)
        }
        binding.list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = adapter
        // Entries reach the adapter after it is attached, as a mutable copy of languages.
        adapter.setLanguages(languages.toMutableList(), myLanguages!!)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener { binding.unbind() }
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The nickname is read again from AppPreferences, not from the result data, so it shows
        // whatever is stored there when the result arrives.
        if (requestCode == modifyNameRequestCode && resultCode == Activity.RESULT_OK) {
            val user = AppPreferences.currentUser
            binding!!.nickName.text = user?.nickName
        }
    }

    companion object {
        /**
         * This request code pairs the nickname edit launch with its result in onActivityResult.
         */
        private var modifyNameRequestCode = 1001
    }
}
