/*
 * Edits one name: a friend's, a chat room's, or the current user's nickname, chosen by a
 * ModificationMode carried in the starting intent. The companion factories set the mode and attach
 * the friend and chat room to rename, and onCreate closes at once unless the mode is Me or at
 * least one of them is present. In Friend and ChatRoom modes the new name is written to the local
 * caches and the screen returns RESULT_OK straight away. In Me mode the nickname goes to the
 * server, and the returned user is stored before the screen closes.
 */
package com.calravel.randomchat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import com.crashlytics.android.Crashlytics
import com.jakewharton.rxbinding.widget.RxTextView
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.BaseActivity
import com.calravel.base.cache.ChatRoomCache
import com.calravel.base.cache.FriendCache
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.exception.FindBackPressureClickException
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Friend
import com.calravel.base.model.User
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.NameEditBaseBinding
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class ModifyNameActivity : BaseActivity() {

    companion object {

        private val KEY_FRIEND = "key_friend"

        private val KEY_CHAT_ROOM = "key_chat_room"

        private val KEY_MODE = "key_mode"

        /**
         * The friend's cached chat room, which may be null, is attached as well, so saving renames
         * both.
         */
        fun createFriendIntent(context: Context, friend: Friend): Intent =
                Intent(context, ModifyNameActivity::class.java)
                        .putExtra(KEY_FRIEND, friend)
                        .putExtra(KEY_CHAT_ROOM, ChatRoomCache.getChatRoomByFriendId(friend.id))
                        .putExtra(KEY_MODE, ModificationMode.Friend)

        /**
         * Carries only the mode, so of the three modes only Me gets past the check in onCreate.
         */
        fun createModeIntent(context: Context, mode: ModificationMode): Intent = Intent(context, ModifyNameActivity::class.java).putExtra(KEY_MODE, mode)

        /**
         * Pairs the room with its cached friend, so saving renames the friend too when that friend
         * is cached.
         */
        fun createChatRoomIntent(context: Context, chatRoom: ChatRoom): Intent =
                Intent(context, ModifyNameActivity::class.java)
                        .putExtra(KEY_FRIEND, FriendCache.getFriend(chatRoom.friendId))
                        .putExtra(KEY_CHAT_ROOM, chatRoom)
                        .putExtra(KEY_MODE, ModificationMode.ChatRoom)
    }

    enum class ModificationMode {
        Friend,
        ChatRoom,
        Me
    }

    private var binding: NameEditBaseBinding? = null
    private var mode: ModificationMode? = null
    private var friend: Friend? = null
    private var chatRoom: ChatRoom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_modify_name, null, false)
        setContentView(binding!!.root)
        friend = intent.getParcelableExtra(KEY_FRIEND)
        chatRoom = intent.getParcelableExtra(KEY_CHAT_ROOM)
        mode = intent.getSerializableExtra(KEY_MODE) as ModificationMode
        // Friend and ChatRoom modes need something to rename; for example, a ChatRoom intent with
        // a null room and no friend closes here.
        if ((mode == ModificationMode.Me || friend != null || chatRoom != null).not()) {
            finish()
            return
        }
        setupToolbar()
        fillNameField()
        binding!!.confirm.setOnThrottledClickListener {
            // The name is trimmed, so a field of only spaces counts as empty and shows the prompt
            // instead of saving.
            val name = binding!!.editName.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                ToastHelper.showToastById(R.string.enter_name)
                return@setOnThrottledClickListener
            }
            saveName(name)
        }
        RxTextView.textChanges(binding!!.editName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Shows the untrimmed length, for example "12/50" after twelve characters.
                    binding!!.limit.text = "${it.length}/50"
                }, {
                    Crashlytics.logException(FindBackPressureClickException(it))
                })
    }

    private fun fillNameField() {
        when (mode) {
            ModificationMode.Friend -> binding!!.editName.setText(friend!!.name)
            ModificationMode.ChatRoom -> binding!!.editName.setText(chatRoom!!.name)
            ModificationMode.Me -> {
                val user = AppPreferences.currentUser
                binding!!.editName.setText(user?.nickName)
            }
            null -> {}
        }
    }

    private fun saveName(name: String) {
        // Only Me mode goes to the server; the other two modes save locally.
        if (mode == ModificationMode.Me) {
            modifyNickName(name)
            return
        }
        // Whichever of the room and the friend is non-null is renamed, regardless of whether the
        // mode was Friend or ChatRoom.
        chatRoom?.name = name
        chatRoom?.let { ChatRoomCache.updateChatRoom(it) }
        friend?.let {
            it.name = name
            FriendCache.updateFriend(it)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun modifyNickName(name: String) {
        // Both words are matched ignoring case anywhere in the name, and a match stops here before
        // any request is sent.
        if (name.contains("개발자", true) || name.contains("developer", true)) {
            ToastHelper.showToastById(R.string.modify_name_prohibited_word)
            return
        }
        ApiClient.getService().modifyNickName(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<User>() {
                    override fun handleResult(user: User) {
                        // The server's returned user replaces the stored one, so the saved
                        // nickname is the one the server accepted.
                        AppPreferences.currentUser = user
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        // The error toast is shown first, then the base class decides the return
                        // value.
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

    private fun setupToolbar() {
        // Closing here sets no result, so the caller gets Android's default RESULT_CANCELED.
        binding?.toolbar?.setNavigationOnClickListener {
            finish()
        }
    }
}
