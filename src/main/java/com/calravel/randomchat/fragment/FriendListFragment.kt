/*
 * Shows the user's friends from FriendCache in a list, keeps that cache in step with the server's
 * friend list, and offers block, delete and rename actions from a bottom sheet on long click.
 * onViewCreated wires the adapter, then loads the cache, listens for resume and ListChangeEvent
 * signals and starts the server sync; each of these paths ends in updateEmptyState, which redraws
 * from the cache. The optionsSheet and dialog fields hold the windows currently open, and a new
 * dialog always dismisses the previous one first. Tapping a friend passes through the chat room
 * limit check before reaching the host activity's FriendListener.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.crashlytics.android.Crashlytics
import com.calravel.base.adapter.SelectableFriendListAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.binding.FriendOptionsBinding
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.event.ListChangeEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.model.Friend
import com.calravel.base.model.FriendRequest
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.randomchat.R
import com.calravel.randomchat.activity.FindNewFriendActivity
import com.calravel.randomchat.activity.ModifyNameActivity
import com.calravel.randomchat.databinding.FriendListBaseBinding
import com.trello.rxlifecycle.android.FragmentEvent
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

/**
 * Acts as the adapter's click listener and passes approved selections on to the host activity
 * through its own FriendListener.
 */
class FriendListFragment : BaseFragment<FriendListBaseBinding>(), SelectableFriendListAdapter.FriendListener {

    /**
     * Null until onViewCreated; updateEmptyState dereferences it with !!, so any refresh before
     * the view exists would throw.
     */
    private var adapter: SelectableFriendListAdapter? = null
    /**
     * Set in onActivityCreated; onFriendSelected uses a safe call, so a selection that arrives
     * before then is dropped.
     */
    private var listener: FriendListener? = null
    /**
     * Each long click creates a new sheet and overwrites this reference, so only the latest sheet
     * is dismissed in onDestroyView.
     */
    private var optionsSheet: BottomSheetDialog? = null
    /**
     * The one block, delete or limit dialog being tracked; dismissDialog is called before every
     * reassignment.
     */
    private var dialog: Dialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.friend_list_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SelectableFriendListAdapter(this, activity)
        binding!!.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding!!.list.adapter = adapter

        // The callback refreshes the list from whatever the cache holds once the load reports
        // back.
        FriendCache.load { updateEmptyState() }

        // Refresh the list on the first resume
        lifecycle().filter(ResumeEventFilter).take(1).compose(bindToLifecycle()).subscribe({ updateEmptyState() }, LifecycleErrorLogger)

        // All three list actions trigger the same full redraw, and any other action is ignored;
        // results are observed on the main thread because updateEmptyState touches views.
        RxBus.toObservable(ListChangeEvent::class.java)
                .filter(NonNullEventFilter)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.event) {
                        ListChangeEvent.ListAction.Update,
                        ListChangeEvent.ListAction.Remove,
                        ListChangeEvent.ListAction.Insert -> {
                            updateEmptyState()
                        }
                    }
                }, FriendEventErrorLogger)

        // The scene transition pairs this button with the view in the started activity that
        // carries the same transition name.
        binding!!.findNewFriend.setOnThrottledClickListener {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), binding!!.findNewFriend,
                    getString(R.string.transition_find_friend))
            ActivityCompat.startActivity(requireActivity(), Intent(activity, FindNewFriendActivity::class.java),
                    options.toBundle())
        }

        // Runs last, after the adapter is attached, because its result handler calls
        // updateEmptyState.
        loadFriendList()
    }

    /**
     * Stream errors are wrapped and sent to Crashlytics only; the user sees nothing.
     */
    private object LifecycleErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }

    }

    /**
     * Identity comparison is enough because FragmentEvent values are enum constants.
     */
    private object ResumeEventFilter : Func1<FragmentEvent, Boolean> {
        override fun call(event: FragmentEvent?): Boolean {
            return event === FragmentEvent.RESUME
        }
    }

    private object FriendEventErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }

    private object NonNullEventFilter : Func1<ListChangeEvent?, Boolean> {
        override fun call(event: ListChangeEvent?): Boolean {
            return event != null
        }
    }

    /**
     * The host activity must implement FriendListener, otherwise this cast throws
     * ClassCastException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener = activity as FriendListener
    }

    override fun onDestroyView() {
        // The sheet and any block, delete or limit dialog are dismissed before the view goes so
        // their windows do not outlive the fragment's view.
        if (optionsSheet != null && optionsSheet!!.isShowing) {
            optionsSheet!!.dismiss()
        }
        dismissDialog()

        super.onDestroyView()
    }

    override fun onFriendLongClick(friend: Friend) {
        optionsSheet = BottomSheetDialog(requireActivity())
        val layoutInflater = LayoutInflater.from(activity)
        val dialogBinding = DataBindingUtil.inflate<FriendOptionsBinding>(layoutInflater, R.layout.friend_list_dialog, null, false)

        // A signed-out friend gets only the delete row, and every other friend gets only block and
        // rename.
        dialogBinding.block.visibility = if (friend.isSignOut) View.GONE else View.VISIBLE
        dialogBinding.delete.visibility = if (friend.isSignOut) View.VISIBLE else View.GONE
        dialogBinding.modifyName.visibility = if (friend.isSignOut) View.GONE else View.VISIBLE
        // Each action opens its next step first and then closes the sheet, which fires
        // DialogDismissListener.
        dialogBinding.block.setOnThrottledClickListener {
            showBlockDialog(friend)
            optionsSheet!!.dismiss()
        }
        dialogBinding.delete.setOnThrottledClickListener {
            showDeleteDialog(friend)
            optionsSheet!!.dismiss()
        }
        dialogBinding.modifyName.setOnThrottledClickListener {
            openModifyName(friend)
            optionsSheet!!.dismiss()
        }

        // Signed-out friends are shown under a fixed withdrawal label instead of their stored
        // name.
        dialogBinding.friendName.text = if (friend.isSignOut) getString(R.string.withdrawal_user) else friend.name
        optionsSheet!!.setContentView(dialogBinding.root)
        optionsSheet!!.setOnDismissListener(DialogDismissListener(dialogBinding))
        optionsSheet!!.show()
    }

    /**
     * A null friend opens nothing.
     */
    private fun openModifyName(friend: Friend?) {
        friend ?: return
        startActivity(ModifyNameActivity.createFriendIntent(requireActivity(), friend))
    }

    /**
     * Flushes any pending data binding on the sheet's layout when the sheet closes.
     */
    private class DialogDismissListener(private val dialogBinding: FriendOptionsBinding) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            dialogBinding.executePendingBindings()
        }

    }

    /**
     * A true result from checkChatRoomLimit means the limit dialog is already showing, so the
     * selection is consumed here.
     */
    override fun onFriendSelected(friend: Friend) {
        if (checkChatRoomLimit()) {
            return
        }
        listener?.onFriendSelected(friend)
    }

    /**
     * With no current user this returns false and the selection goes through. With
     * chatListMaxCount 5, five cached rooms show the dialog and return true, while four return
     * false.
     */
    private fun checkChatRoomLimit(): Boolean {
        // check and show limit message
        val currentUser = AppPreferences.currentUser
        if (currentUser != null) {
            val allChatRooms = ChatRoomCache.getAllChatRooms()
            if (allChatRooms.size >= currentUser.chatListMaxCount) {
                dismissDialog()
                dialog = BaseDialog.Builder(requireActivity())
                        .setMessage(R.string.exceed_max_chat_room_count_msg)
                        .setSubMessage(String.format(getString(R.string.max_chat_room_count), currentUser.chatListMaxCount))
                        .setPositiveButton(R.string.confirm, null)
                        .show()
                return true
            }
        }
        return false
    }

    /**
     * Reconciles FriendCache with the server's list: new ids are added, changed profile URLs are
     * updated and ids the server no longer returns are removed, all on the main thread.
     */
    private fun loadFriendList() {
        ApiClient.getService().getFriendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<FriendRequest>>(requireActivity()) {
                    override fun handleResult(friendRequestList: List<FriendRequest>) {
                        val friends = ArrayList<Friend>()
                        val updateList = ArrayList<Friend>()
                        val checkList = ArrayList<String>()
                        for (request in friendRequestList) {
                            var friend: Friend? = null
                            val cachedFriend = FriendCache.getFriend(request.friendUserId.toString())
                            if (cachedFriend != null) {
                                // The URL is updated only when the server sends a non-empty one
                                // that differs: cached empty and server "x" updates, cached "a"
                                // and server "b" updates, but cached "a" and server empty keeps
                                // "a".
                                if (TextUtils.isEmpty(cachedFriend.profileUrl) && !TextUtils.isEmpty(request.profileUrl)
                                        || !TextUtils.isEmpty(cachedFriend.profileUrl) && !TextUtils.isEmpty(request.profileUrl) && cachedFriend.profileUrl != request.profileUrl) {
                                    cachedFriend.profileUrl = request.profileUrl
                                    updateList.add(cachedFriend)
                                }
                            } else {
                                val cachedChatRoom = ChatRoomCache.getChatRoomByFriendId(request.friendUserId.toString())
                                // A friend with an existing chat room reuses that room's name and
                                // color so the two stay consistent; only the branch without a room
                                // copies isSignOut from the request. The !! on the name throws if
                                // it is null.
                                friend = if (cachedChatRoom != null) {
                                    Friend(cachedChatRoom.friendId, null, cachedChatRoom.name!!, true, cachedChatRoom.color)
                                } else {
                                    val newFriend = Friend(request.friendUserId.toString(), null, request.nickName!!, true, ChatRoomCache.nextProfileColor())
                                    newFriend.isSignOut = request.isSignOut
                                    newFriend
                                }
                                friend.profileUrl = request.profileUrl
                                friends.add(friend)
                            }
                            // Every server id is recorded, cached or not, so the removal pass
                            // below can tell which cached friends are gone.
                            checkList.add(request.friendUserId.toString())
                        }

                        // Additions and updates are applied before the removal pass reads
                        // FriendCache.friends.
                        FriendCache.addFriends(friends)
                        FriendCache.updateFriends(updateList)

                        val removeIdList = ArrayList<String>()
                        // Remove non-friends
                        val cachedFriends = FriendCache.friends
                        // Cached friends missing from the response are removed. With cache {1, 2,
                        // 3} and server {1, 3}, id 2 goes, and null entries are skipped.
                        for (cachedFriend in cachedFriends) {
                            if (cachedFriend == null) {
                                continue
                            }
                            if (!checkList.contains(cachedFriend.id)) {
                                removeIdList.add(cachedFriend.id)
                            }
                        }

                        FriendCache.removeFriends(removeIdList)
                        updateEmptyState()
                    }

                    // These overrides only delegate, so error handling is entirely
                    // ApiSubscriber's.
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

    /**
     * Confirming calls blockFriend; the !! throws if the friend passed in was null.
     */
    private fun showBlockDialog(friend: Friend?) {
        dismissDialog()
        dialog = BaseDialog.Builder(requireActivity())
                .setIcon(R.drawable.ic_block_white_40dp)
                .setTitle(R.string.block)
                .setMessage(R.string.block_msg)
                .setPositiveButton(R.string.confirm) { _, _ -> blockFriend(friend!!) }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Sends the friend's id to the deleteFriend endpoint, and DeleteFriendSubscriber handles the
     * outcome on the main thread.
     */
    private fun blockFriend(friend: Friend) {
        ApiClient.getService().deleteFriend(friend.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteFriendSubscriber(friend))
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment while the request
     * runs.
     */
    class DeleteFriendSubscriber(private val friend: Friend) : ApiSubscriber<Void>() {
        /**
         * The friend is marked blocked only on completion. Under the Rx contract, onCompleted does
         * not follow onError, so a failed request leaves the cache unchanged and handleError tells
         * the user.
         */
        override fun onCompleted() {
            FriendCache.setBlocked(friend, true)
        }

        /**
         * A Void response carries no data; the cache change happens in onCompleted.
         */
        override fun handleResult(emptyResponse: Void) {

        }

        override fun handleError(e: Throwable) {
            super.handleError(e)
        }
    }

    /**
     * Confirming runs ConfirmDeleteAction with this friend.
     */
    private fun showDeleteDialog(friend: Friend?) {
        dismissDialog()
        dialog = BaseDialog.Builder(requireActivity())
                .setIcon(R.drawable.ic_close_white)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_friend_msg)
                .setPositiveButton(R.string.confirm, ConfirmDeleteAction(friend))
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Holds the friend for the positive button; the !! in invoke throws if that friend is null.
     */
    private class ConfirmDeleteAction(private val friend: Friend?) : (DialogInterface, Int) -> Unit {
        override fun invoke(dialog: DialogInterface, which: Int) {
            // Deleted on the server; the cache drops the friend once the request completes.
            FriendCache.deleteFriend(friend!!.id)
        }
    }

    /**
     * Hands the whole cached list to the adapter on every call, then shows either the list or the
     * empty-state wrapper. With zero friends the list is hidden.
     */
    private fun updateEmptyState() {
        val friends = FriendCache.friends
        adapter!!.setFriends(friends)
        if (friends.size == 0) {
            binding!!.list.visibility = View.GONE
            binding!!.noFriendWrapper.visibility = View.VISIBLE
        } else {
            binding!!.list.visibility = View.VISIBLE
            binding!!.noFriendWrapper.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host activity, which receives a friend only after the chat room limit
     * check passes.
     */
    interface FriendListener {
        fun onFriendSelected(friend: Friend?)
    }

    /**
     * Does nothing when no dialog exists or it is already closed; the field keeps its reference
     * either way.
     */
    private fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
