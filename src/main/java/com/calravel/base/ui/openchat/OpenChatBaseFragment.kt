/*
 * Shows a scrolling list of open chats that an attached presenter fills. It also lets the user
 * add, delete, report or message a chat, and choose a language filter. A full reload passes
 * Long.MAX_VALUE as the cursor and happens on resume, on pull-to-refresh, after a delete and after
 * a language pick. Scrolling down to the end of the list instead passes the adapter's
 * lastOpenChatId to fetch the next page. The loading flag is set by the scroll listener and
 * cleared by hideLoading, which keeps to one page request at a time. The shared dialog fields let
 * each dialog method refuse to stack a second dialog and let onDestroyView dismiss whatever is
 * still open.
 */
package com.calravel.base.ui.openchat

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.adapter.LanguageListAdapter
import com.calravel.base.adapter.OpenChatAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.binding.ChatListBaseBinding
import com.calravel.base.binding.ProfileInfoBaseBinding
import com.calravel.base.binding.ListBinding
import com.calravel.base.binding.TextInputBinding
import com.calravel.base.core.BaseFragment
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.model.OpenChat
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.ToastHelper
import rx.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * Serves as the pull-to-refresh listener, the adapter's click listener and the presenter's view;
 * subclasses supply the reactions to too few points, to adding a chat and to a cancelled language
 * choice.
 */
abstract class OpenChatBaseFragment :
        BaseFragment<ChatListBaseBinding>(),
        SwipeRefreshLayout.OnRefreshListener,
        OpenChatAdapter.OnOpenChatClickListener,
        OpenChatContract.OpenChatView {

    /**
     * Created and attached in onViewCreated and detached in onDestroyView; fetchChats dereferences
     * it with !!, so loading must not start before onViewCreated.
     */
    private var presenter: OpenChatContract.Presenter<OpenChatContract.OpenChatView>? = null
    private var adapter: OpenChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Holds whichever bottom sheet was opened last, the chat action sheet or the language list, so
     * onDestroyView can dismiss it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * The single modal dialog for delete, report or send-message; each of those methods returns
     * early while it is showing.
     */
    private var dialog : Dialog? = null
    private var loadingDialog : Dialog? = null
    /**
     * Guards paging so that one page request is in flight at a time. It is set before a request
     * and cleared only in hideLoading.
     */
    private var loading = false

    /**
     * These three hold a snapshot of the layout manager, taken only on downward scrolls, for the
     * end-of-list check.
     */
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.open_chat_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = OpenChatPresenter()
        presenter?.attachView(this)
        presenter?.setRefreshing(true)

        adapter = OpenChatAdapter(activity!!, this)
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        binding!!.list.layoutManager = layoutManager
        binding!!.list.adapter = adapter
        binding!!.list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (positive dy) can start paging; upward scrolls and layout
                // passes with dy of 0 are ignored.
                if (dy > 0) {
                    layoutManager!!.let {
                        visibleItemCount = it.childCount
                        totalItemCount = it.itemCount
                        firstVisibleItem = it.findFirstVisibleItemPosition()

                        if (!loading) {
                            adapter!!.let {
                                // Example: 8 children visible, first visible position 42 and 50
                                // items in total gives 8 + 42 >= 50, so the next page after
                                // lastOpenChatId is requested; enabled is false when the last load
                                // reported no more data, and then paging stops.
                                if (it.enabled && visibleItemCount + firstVisibleItem >= totalItemCount){
                                    loading = true
                                    fetchChats(it.lastOpenChatId)
                                }
                            }
                        }
                    }
                }
            }
        })

        binding!!.swipeLayout.setOnRefreshListener(this)
        binding!!.swipeLayout.setColorSchemeResources(R.color.colorPrimary)

        binding!!.addChat.setOnThrottledClickListener { checkAddLimit() }
        binding!!.locale.setOnThrottledClickListener { presenter?.setRefreshing(false) }
    }

    /**
     * Applies a five-minute cooldown counted from AppPreferences.createOpenChatTime; only once
     * more than 300000 ms have passed is the subclass's onAddChat called.
     */
    private fun checkAddLimit(){

        val diff = System.currentTimeMillis() - AppPreferences.createOpenChatTime
        if (System.currentTimeMillis() - AppPreferences.createOpenChatTime > 1000 * 60 * 5) {
            onAddChat()
        } else {
            val messageFormat = getString(R.string.open_chat_add_limit_time)
            // Integer division truncates: with 210000 ms elapsed, (300000 - 210000) / 60000 = 1,
            // so the toast reports 1 minute.
            val remainingMinutes = ((1000 * 60 * 5) - diff) / 60000L // 남은시간
            var message = String.format(messageFormat, remainingMinutes.toInt())
            ToastHelper.showToast(message)
        }

    }

    /**
     * Called instead of opening the message dialog when the user's points are below the send cost.
     */
    protected abstract fun onPointInsufficient()

    protected abstract fun onAddChat()

    /**
     * Reloads from the start each time the fragment resumes, so returning from another screen
     * shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        fetchChats(Long.MAX_VALUE)
    }


    /**
     * Dismisses the spinner and resets the paging flag so that a request cut short by pausing does
     * not block later paging.
     */
    override fun onPause() {
        hideLoading()
        super.onPause()
    }

    /**
     * Dialogs are dismissed while the activity is still attached, then the presenter is detached
     * so it stops calling back into this view.
     */
    override fun onDestroyView() {
        hideLoading()
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing)
            bottomSheetDialog!!.dismiss()
        if (dialog != null && dialog!!.isShowing)
            dialog!!.dismiss()

        presenter?.detachView()
        super.onDestroyView()
    }

    private fun fetchChats(lastOpenChatId: Long) {
        presenter!!.loadOpenChats(lastOpenChatId)
    }

    /**
     * Replaces the adapter's contents with a copy of the list; enabled decides whether later
     * scrolling may request more pages.
     */
    override fun showOpenChats(openChatList: MutableList<OpenChat>, enabled: Boolean) {
        adapter!!.let {
            it.enabled = enabled
            it.setOpenChatList(openChatList.toMutableList())
        }
    }

    /**
     * Appends a page to the existing rows rather than replacing them.
     */
    override fun showMoreOpenChats(openChatList: MutableList<OpenChat>, enabled: Boolean) {
        adapter!!.let {
            it.enabled = enabled
            it.addOpenChats(openChatList)
        }
    }

    /**
     * Does nothing when no current user is stored, because ownership cannot be decided without
     * one.
     */
    override fun onOpenChatClick(openChat: OpenChat){
        var currentUser = AppPreferences.currentUser

        currentUser?.let {
            bottomSheetDialog = BottomSheetDialog(activity!!)
            val binding = DataBindingUtil.inflate<ProfileInfoBaseBinding>(LayoutInflater.from(activity), R.layout.open_chat_list_dialog, null, false)

            binding.sendMessage.setOnThrottledClickListener {
                showSendMessageDialog(openChat)
                bottomSheetDialog!!.dismiss()
            }

            binding.report.setOnThrottledClickListener {
                // Reported chat ids are stored as strings, so the id is converted before the
                // lookup; an already reported chat gets a toast and the sheet stays open.
                if (AppPreferences.getReportList().contains(openChat.openChatId.toString())) {
                    ToastHelper.showToastById(R.string.report_already_token)
                    return@setOnThrottledClickListener
                }

                showReportDialog(openChat)
                bottomSheetDialog!!.dismiss()
            }

            binding.delete.setOnThrottledClickListener {
                showDeleteDialog(openChat)
                bottomSheetDialog!!.dismiss()
            }

            // Owner is decided by matching user ids: the owner sees only Delete, and everyone else
            // sees Send message and Report.
            val isMine = openChat.userId == it.userId
            binding.delete.visibility = if (isMine) View.VISIBLE else View.GONE
            binding.sendMessage.visibility = if (isMine) View.GONE else View.VISIBLE
            binding.report.visibility = if (!isMine) View.VISIBLE else View.GONE

            binding.title.text = openChat.title
            binding.nickName.text = openChat.nickName

            bottomSheetDialog!!.setContentView(binding.root)
            // Releases the inflated binding once the sheet closes.
            bottomSheetDialog!!.setOnDismissListener {  binding.unbind()  }
            bottomSheetDialog!!.show()
        }
    }

    private fun showDeleteDialog(openChat: OpenChat) {
        if (dialog != null && dialog!!.isShowing)
            return

        dialog = BaseDialog.Builder(activity!!).setIcon(R.drawable.ic_close_white)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_open_chat_msg)
                .setPositiveButton(R.string.yes) { dialog, which -> deleteOpenChat(openChat) }
                .setNegativeButton(R.string.no, null).show()
    }

    /**
     * Deletes through the API client directly, not through the presenter; because the response
     * body is Void, the toast and full reload run in onCompleted and handleResult does nothing.
     */
    private fun deleteOpenChat(openChat: OpenChat){

        ApiClient.getService()
                .deleteOpenChat(openChat.openChatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>(){
                    override fun handleResult(result: Void) {}

                    override fun onCompleted() {
                        ToastHelper.showToastById(R.string.open_chat_delete_success)
                        fetchChats(Long.MAX_VALUE)
                    }

                    // Errors go to the base subscriber's handling; no toast or reload follows.
                    override fun handleError(e: Throwable) {
                        super.handleError(e)
                    }
                })
    }

    private fun showReportDialog(openChat: OpenChat) {
        if (dialog != null && dialog!!.isShowing)
            return

        val view = LayoutInflater.from(activity).inflate(R.layout.report_open_chat_dialog, null)

        val reasons = view.findViewById<RadioGroup>(R.id.reasons)
        val reasonAd = view.findViewById<RadioButton>(R.id.reason_ad)
        val reasonPrivacy = view.findViewById<RadioButton>(R.id.reason_privacy)
        val reasonInsults = view.findViewById<RadioButton>(R.id.reason_insults)
        val reasonSexual = view.findViewById<RadioButton>(R.id.reason_sexual)
        val reasonIllegal = view.findViewById<RadioButton>(R.id.reason_illegal)
        val reasonEtc = view.findViewById<RadioButton>(R.id.reason_etc)
        val reasonDirectInput = view.findViewById<EditText>(R.id.reason_direct_input)

        // The free-text field is shown only while the Other option is selected.
        reasons.setOnCheckedChangeListener { radioGroup, selectedId ->
            reasonDirectInput.visibility = if (selectedId == R.id.reason_etc) View.VISIBLE else View.GONE
        }

        dialog = BaseDialog.Builder(activity!!).setCustomView(view)
            .setPositiveButton(R.string.report){ dialog, which ->

                var reason = when {
                    // Maps the checked option to reason codes 0 to 5; when nothing is checked the
                    // code falls to 5, the same as Other.
                    reasonAd.isChecked -> 0
                    reasonPrivacy.isChecked -> 1
                    reasonInsults.isChecked -> 2
                    reasonSexual.isChecked -> 3
                    reasonIllegal.isChecked -> 4
                    reasonEtc.isChecked -> 5
                    else -> 5
                }

                // A memo is sent only for code 5 and may be an empty string if nothing was typed;
                // codes 0 to 4 send null.
                var memo: String? = null
                if (reason == 5)
                    memo = reasonDirectInput.text.toString().trim()

                presenter?.reportOpenChat(openChat, reason, memo)
            }
            .setNegativeButton(R.string.no, null).show()
    }

    private fun showSendMessageDialog(openChat: OpenChat) {

        if (dialog != null && dialog!!.isShowing)
            return

        var currentUser = AppPreferences.currentUser

        currentUser?.let{
            // The user can send only if their points cover the cost: 30 points against a cost of
            // 50 gives -20, so onPointInsufficient runs and no dialog appears; an exact match is
            // allowed.
            var compare = (it.point - PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend)) < 0

            if (compare) {
                onPointInsufficient()
                return
            }

            val view = LayoutInflater.from(activity).inflate(R.layout.new_friend_message_dialog, null)
            val messageBinding = DataBindingUtil.bind<TextInputBinding>(view)
            messageBinding!!.let{
                var pointFormat = getString(R.string.send_message_point_inform)
                var point = String.format(pointFormat, PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend))
                it.pointInform.text = point


            }

            dialog = BaseDialog.Builder(activity!!).setCustomView(view)
                    .setPositiveButton(R.string.send) { dialog, which ->
                        var input = messageBinding.message
                        var message = input.text.toString().trim()

                        // The message is trimmed first, so input made only of spaces counts as
                        // empty and is rejected with a toast.
                        if (TextUtils.isEmpty(message)) {
                            ToastHelper.showToastById(R.string.type_message)
                        } else {
                            presenter?.updateOpenChat(openChat, message)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null).show()
        }
    }

    /**
     * Informs the host activity only when it implements OpenChatListener; other hosts are ignored.
     */
    override fun notifyListChanged() {
        if (activity is OpenChatListener)
            (activity as OpenChatListener).onListChanged()
    }

    override fun showReportSuccess() {
        ToastHelper.showToastById(R.string.open_chat_report_success)
    }

    /**
     * The swipe spinner is cleared at once after the request is issued; progress is shown by
     * showLoading instead.
     */
    override fun onRefresh() {
        fetchChats(Long.MAX_VALUE)
        binding?.swipeLayout?.isRefreshing = false
    }

    override fun updateLanguageLabel() {
        var userLanguage = DeviceInfo.userLanguage
        // Both "GLOBAL" and Korean show the global label, which matches the Korean-to-global
        // default in showTopics; any other code is shown by its language name in the device's
        // default locale.
        if (userLanguage.equals("GLOBAL", true) || userLanguage.equals("ko", true)) {
            binding!!.locale.text = BaseApplication.instance.getString(R.string.global)
        } else {
            binding!!.locale.text = Locale(userLanguage).displayLanguage
        }
    }

    /**
     * Called when a language is deselected in a sheet that may not be cancelled.
     */
    protected abstract fun onLanguageCancelled()

    override fun showTopics(languageList: MutableList<String>, myLanguageList: List<String>, defaultLanguage: String, canCancel: Boolean) {

        // This local dialog shadows the field; it is also kept in the field so that
        // onDestroyView's dismissal reaches it.
        val bottomSheetDialog: BottomSheetDialog?
        bottomSheetDialog = BottomSheetDialog(activity!!)
        this.bottomSheetDialog = bottomSheetDialog
        val binding = DataBindingUtil.inflate<ListBinding>(LayoutInflater.from(activity), R.layout.bottom_list_dialog, null, false)

        // Korean users default to global
        var language = DeviceInfo.getPreferredLanguage(languageList, defaultLanguage)
        if (DeviceInfo.userLanguage.equals("ko", true))
            language = "GLOBAL"

        val languageListAdapter = LanguageListAdapter()
        languageListAdapter.setSelectedLanguage(language)
        // Deselecting while canCancel is false closes the sheet without saving; in every other
        // case the tapped language is saved, the label is updated and the list reloads from the
        // start.
        languageListAdapter.setSelectionListener{lang, isSelected ->
            if (!isSelected && !canCancel) {
                onLanguageCancelled()
                bottomSheetDialog.dismiss()
                return@setSelectionListener
            }

            AppPreferences.language = lang
            languageListAdapter.setSelectedLanguage(lang)
            updateLanguageLabel()
            fetchChats(Long.MAX_VALUE)
            bottomSheetDialog.dismiss()
        }

        binding.list.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = languageListAdapter
        // Languages are set after the adapter is attached, together with the user's own list, so
        // the adapter can mark them.
        languageListAdapter.setLanguages(languageList, myLanguageList)

        bottomSheetDialog!!.setContentView(binding.root)
        bottomSheetDialog?.setOnDismissListener{ binding.unbind() }
        bottomSheetDialog?.show()
    }

    /**
     * Skips when a spinner is already up and when the activity is finishing; any failure while
     * creating the spinner is logged to Crashlytics rather than thrown.
     */
    override fun showLoading() {

        if (loadingDialog != null && loadingDialog!!.isShowing)
            return

        activity?.let {
            if (!it.isFinishing) {
                try{
                    loadingDialog = ToastHelper.createProgressDialog(it)
                } catch(e: Exception) { Crashlytics.logException(e) }
            }
        }
    }

    override fun hideLoading() {
        // Clearing this flag is what lets the scroll listener request the next page.
        loading = false

        if (loadingDialog != null && loadingDialog!!.isShowing)
            loadingDialog!!.dismiss()
    }

    /**
     * Implemented by a host activity that needs to hear about list changes, through
     * notifyListChanged.
     */
    interface OpenChatListener {
        fun onListChanged()
    }

}
