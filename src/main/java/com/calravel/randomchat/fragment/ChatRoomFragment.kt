/*
 * Shows the user's chat rooms from ChatRoomCache in a list and rebuilds that list when the cache
 * loads, on the first resume and on every non-null RowChangeEvent from RxBus. Long-pressing a room
 * opens a bottom sheet to leave or rename it. The find-new button passes through room-limit and
 * report-count checks before asking VerificationPresenter for a random code. showRandomCode then
 * asks the user to type a four-digit number back, reports the result as a bot check, and opens
 * LoadingActivity on a match. The presenter is attached in onViewCreated and detached in
 * onDestroyView, and the hosting activity must implement ChatRoomListener.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.calravel.base.adapter.ChatRoomListAdapter
import com.calravel.base.binding.ChatRoomEditBinding
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.event.RowChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.model.BotCheck
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Disconnect
import com.calravel.base.model.Gender
import com.calravel.base.model.Properties
import com.calravel.base.ui.verification.VerificationContract
import com.calravel.base.ui.verification.VerificationPresenter
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.calravel.base.util.SecurityHelper
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.RCApplication
import com.calravel.randomchat.activity.LoadingActivity
import com.calravel.randomchat.activity.ModifyNameActivity
import com.calravel.randomchat.databinding.ChatListBindingBase
import com.trello.rxlifecycle.android.FragmentEvent
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import java.util.Random

class ChatRoomFragment : BaseFragment<ChatListBindingBase>(), ChatRoomListAdapter.ChatRoomClickListener, VerificationContract.VerificationView {

    /**
     * Created in onViewCreated; refreshRoomList dereferences it with !!, so no refresh may run
     * before the view exists.
     */
    private var adapter: ChatRoomListAdapter? = null
    /**
     * Set in onActivityCreated by casting the activity, which throws if the activity does not
     * implement ChatRoomListener.
     */
    private var listener: ChatRoomListener? = null
    private var presenter: VerificationPresenter<VerificationContract.VerificationView>? = null

    interface ChatRoomListener {
        fun onChatRoomClicked(chatRoom: ChatRoom)
    }

    /**
     * Held so onDestroyView can dismiss a sheet that is still open; a new one replaces it on each
     * long click.
     */
    private var bottomSheet: BottomSheetDialog? = null
    /**
     * Shared by the room-limit and leave dialogs; dismissDialog closes the previous one before
     * either is replaced, so at most one of them is tracked.
     */
    private var alertDialog: Dialog? = null
    /**
     * Kept so showRandomCode can refuse to open a second code dialog while one is showing.
     */
    private var codeDialog: Dialog? = null
    private val chatRoomList = ArrayList<ChatRoom>()

    override fun getLayoutRes() = R.layout.chat_room_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = VerificationPresenter()
        presenter!!.attachView(this)
        adapter = ChatRoomListAdapter(this, requireActivity())
        binding!!.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding!!.list.adapter = adapter
        // The list is drawn only after the cache has finished loading, through this callback.
        ChatRoomCache.load(Runnable {
            refreshRoomList()
        })
        // take(1) lets only the first RESUME after the view is created trigger a refresh, not
        // every later resume.
        lifecycle().filter(ResumeStateFilter).take(1).compose(bindToLifecycle())
                .subscribe({
                    refreshRoomList()
                }, BackPressureErrorLogger)
        binding!!.findNewBottom.setOnThrottledClickListener{
            // Checks run in this order: room limit, then the hard block threshold, then the
            // one-time report warning, and only then the code request. Example: with
            // reportAlertCount 3 and reportInterceptCount 5, a blockCount of 4 shows the warning
            // once and later goes straight to the code. A blockCount of 5 always shows the block
            // dialog.
            if(checkMaxRoomCount()) return@setOnThrottledClickListener
            val user = AppPreferences.currentUser
            if(user != null && user.blockCount >= Properties.instance.reportInterceptCount) {
                showBlockDialog()
            } else if(user != null && (user.blockCount >= Properties.instance.reportAlertCount) && !AppPreferences.showReportAlert) {
                showReportAlert()
            } else {
                requestRandomCode()
            }
        }
        // Events are moved to the main thread because refreshRoomList changes view visibility and
        // adapter contents.
        RxBus.toObservable(RowChangeEvent::class.java)
                .filter(NonNullEventFilter)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleEvent(it)
                }, BackPressureErrorLogger)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener = activity as ChatRoomListener
    }

    override fun onDestroyView() {
        // The presenter is stopped and detached, and every dialog is closed, before the view is
        // torn down, so no dialog is left showing without its view.
        presenter!!.onStop()
        presenter!!.detachView()
        dismissDialog()
        bottomSheet?.dismiss()
        codeDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * This logs an error of the resume stream or the row-event stream wrapped in
     * FindBackPressureException.
     */
    private object BackPressureErrorLogger: Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }

    private fun handleEvent(event: RowChangeEvent) {
        // Insert, Update and Remove all rebuild the whole list from the cache instead of updating
        // one row.
        when(event.event) {
            RowChangeEvent.RowAction.Insert,
            RowChangeEvent.RowAction.Update,
            RowChangeEvent.RowAction.Remove -> {
                refreshRoomList()
            }
        }
    }

    override fun onChatRoomClicked(chatRoom: ChatRoom) {
        listener?.onChatRoomClicked(chatRoom)
    }

    override fun onChatRoomLongClicked(chatRoom: ChatRoom) {
        // The sheet's content is inflated with no parent. Each button starts its action first and
        // then dismisses the sheet, which triggers BottomSheetDismissListener to unbind.
        bottomSheet = BottomSheetDialog(requireActivity())
        val chatBottomBinding = DataBindingUtil.inflate<ChatRoomEditBinding>(LayoutInflater.from(activity), R.layout.chat_room_list_dialog, null, false)
        chatBottomBinding.leave.setOnThrottledClickListener {
            showLeaveDialog(chatRoom)
            bottomSheet!!.dismiss()
        }
        chatBottomBinding.modifyName.setOnThrottledClickListener {
            openModifyName(chatRoom)
            bottomSheet!!.dismiss()
        }
        chatBottomBinding.chatRoomName.text = chatRoom.name
        bottomSheet!!.setContentView(chatBottomBinding.root)
        bottomSheet!!.setOnDismissListener (BottomSheetDismissListener(chatBottomBinding))
        bottomSheet!!.show()
    }

    /**
     * Returns true, after showing an explanation, once the cache already holds chatListMaxCount
     * rooms or more. For example, a max of 10 blocks a new search at 10 rooms. A null user never
     * blocks.
     */
    private fun checkMaxRoomCount(): Boolean {
        val user = AppPreferences.currentUser
        if(user != null
                && ChatRoomCache.getAllChatRooms().size >= user.chatListMaxCount) {
            dismissDialog()
            alertDialog = BaseDialog.Builder(requireActivity())
                    .setIcon(R.drawable.ic_error_outline_white)
                    .setMessage(R.string.exceed_max_chat_room_count_msg)
                    .setSubMessage(String.format(getString(R.string.max_chat_room_count), user.chatListMaxCount))
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            return true
        }
        return false
    }

    private fun refreshRoomList() {
        val list = ChatRoomCache.getAllChatRooms()
        // The adapter gets its own mutable copy of the cache's list.
        adapter!!.setChatRooms(list.toMutableList())
        // An empty list hides the RecyclerView and shows the no-chat placeholder instead.
        if(list == null || list.size == 0) {
            binding!!.noChatWrapper.visibility = View.VISIBLE
            binding!!.list.visibility = View.GONE
        } else {
            binding!!.noChatWrapper.visibility = View.GONE
            binding!!.list.visibility = View.VISIBLE
        }
    }

    private fun showLeaveDialog(chatRoom: ChatRoom) {
        dismissDialog()
        alertDialog = BaseDialog.Builder(requireActivity())
                .setTitle(R.string.leave_chat)
                .setMessage(R.string.leave_chat_room_msg)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val friend = FriendCache.getFriend(chatRoom.friendId)
                    val deviceId = DeviceInfo.getDeviceId(RCApplication.instance)
                    if(friend == null
                            && presenter != null
                            && !TextUtils.isEmpty(chatRoom.friendId)
                            && chatRoom.isChatting) {
                        presenter!!.disconnect(Disconnect(chatRoom.friendId.toLong(), deviceId, MarketOpener.appVersionCode))
                    }
                    ChatRoomCache.deleteChatRoom(chatRoom)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Closes only the dialog tracked in alertDialog; the block, report and code dialogs are not
     * closed here.
     */
    private fun dismissDialog() {
        if(alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        }
    }

    private fun openModifyName(chatRoom: ChatRoom) {
        startActivity(ModifyNameActivity.createChatRoomIntent(requireActivity(), chatRoom))
    }

    private fun showBlockDialog() {
        // This dialog is not stored in alertDialog, so dismissDialog cannot close it.
        BaseDialog.Builder(requireActivity())
                .setTitle(R.string.block)
                .setMessage(R.string.chat_block_msg)
                .setPositiveButton(R.string.confirm, null)
                .show()
    }

    private fun showReportAlert() {
        // The flag is set before the dialog appears, so the warning is shown at most once even if
        // it is closed without confirming.
        AppPreferences.showReportAlert = true
        BaseDialog.Builder(requireActivity())
                .setTitle(R.string.caution)
                .setMessage(R.string.report_alert_msg)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    requestRandomCode()
                }
                .show()
    }

    override fun onDisconnectResult(success: Boolean) {

    }

    override fun showRandomCode()  {
        // Returns early if a code dialog is already open, so repeated calls do not stack dialogs.
        if(codeDialog != null && codeDialog!!.isShowing) {
            return
        }
        if (activity != null) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.random_code_dialog, null)
            // nextInt(8999) returns 0..8998, so the code is always four digits, 1000..9998.
            val code: Int = Random().nextInt(9000 - 1) + 1000
            val randomCodeView = dialogView.findViewById<TextView>(R.id.random_code)
            val codeInput = dialogView.findViewById<TextView>(R.id.code_input)
            randomCodeView.text = "$code"
            SecurityHelper.disableAccessibility(randomCodeView)
            // The user has to type the shown code back to pass the bot check
            codeDialog = BaseDialog.Builder(requireActivity())
                    .setIcon(R.drawable.ic_check_white)
                    .setCustomView(dialogView)
                    .setDismissOnClick(false)
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        val codeInputCode: Int
                        // Non-numeric input shows a toast and returns without sending any bot
                        // check.
                        try {
                            codeInputCode = Integer.parseInt(codeInput.text.toString().trim())
                        } catch(ex: Exception) {
                            ToastHelper.showToastById(R.string.code_not_number)
                            return@setPositiveButton
                        }
                        // Length is checked on the trimmed text before the value is compared. "12"
                        // only gets a toast, while "0123" passes the length check and parses to
                        // 123, which can never match a code of 1000 or more. Every full-length
                        // mismatch reports a failed bot check.
                        if (codeInput.text.toString().trim().length < 4) {
                            ToastHelper.showToastById(R.string.code_length_wrong)
                        } else if(codeInputCode == code) {
                            // A correct code increments chatCount, reports success, closes the
                            // dialog and then opens LoadingActivity through hideRandomCode.
                            AppPreferences.chatCount += 1
                            sendBotCheck(true)
                            dialog.dismiss()
                            hideRandomCode()
                        } else {
                            sendBotCheck(false)
                            ToastHelper.showToastById(R.string.code_wrong)
                        }
                    }
                    .show()
        }
    }

    protected fun sendBotCheck(passed: Boolean) {
        // Nothing is sent if the presenter is missing. The gender falls back to Gender.Anyone when
        // there is no user or the user has no gender.
        if(presenter != null) {
            val user = AppPreferences.currentUser
            val gender: Gender? = if(user != null && user.gender != null) user.gender else Gender.Anyone
            presenter!!.submitBotCheck(this, BotCheck(gender?.value, passed))
        }
    }

    private fun requestRandomCode() {
        // Relies on onViewCreated having created the presenter; calling it earlier throws.
        presenter!!.loadRandomCode()
    }

    override fun hideRandomCode() {
        // Instead of hiding a view, this opens LoadingActivity; it also runs after a correct code
        // is entered.
        startActivity(LoadingActivity.createIntent(requireActivity()))
    }

    override fun hideLoading() {
        // Maps the presenter's loading callbacks onto BaseFragment's progress indicator.
        super.hideProgress()
    }

    override fun showLoading() {
        super.showProgress()
    }

    private object ResumeStateFilter: Func1<FragmentEvent, Boolean> {
        override fun call(event: FragmentEvent): Boolean {
            // Passes only RESUME events to the one-time refresh subscription.
            return event == FragmentEvent.RESUME
        }
    }

    private object NonNullEventFilter: Func1<RowChangeEvent?, Boolean> {
        override fun call(event: RowChangeEvent?): Boolean {
            // Drops null events so handleEvent always receives a non-null RowChangeEvent.
            return (event != null)
        }
    }
}
