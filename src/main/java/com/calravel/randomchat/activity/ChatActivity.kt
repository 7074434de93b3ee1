/*
 * Specializes the base chat screen for this app. It loads the chat room passed in the launch
 * intent, adds banner ads when they are enabled and colors the input bar red. It also supplies the
 * app's dialogs for point shortage, reporting, voice recording and voice playback. The ad manager
 * follows the activity lifecycle and gets onResume, onPause and onDestroy before the base class
 * does. The shortage dialog is kept in a field and the fragment dialogs are looked up by tag, so
 * they are reused rather than stacked.
 */
package com.calravel.randomchat.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.mocoplex.adlib.AdlibManager
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.model.ChatRoom
import com.calravel.base.model.Properties
import com.calravel.randomchat.R
import com.calravel.randomchat.adlib.AdConfig
import com.calravel.randomchat.databinding.ReportReasonBaseBinding
import com.calravel.randomchat.fragment.VoiceMessageDialog
import com.calravel.randomchat.fragment.VoiceRecordFragment

class ChatActivity : com.calravel.base.ui.chat.ChatActivity() {

    private var adManager: AdlibManager? = null
    private var dialog: Dialog? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The chat room must come from createIntent; a missing room, or one with an empty
        // friendId, closes the screen before ads or loading start.
        setChatRoom(intent.getParcelableExtra(chatRoomKey))
        if (chatRoom == null || TextUtils.isEmpty(chatRoom!!.friendId)) {
            finish()
            return
        }
        setupAds()
        loadChatRoom()

        applyRedColors()

    }

    // Applies the red color set to the input bar and the navigation icon
    private fun applyRedColors() {
        binding!!.send.setBackgroundResource(R.drawable.btn_red_round_box)
        binding!!.sendImage.setIcon(R.drawable.ic_gallery_red)
        binding!!.sendFromCamera.setIcon(R.drawable.ic_camera_red)
        binding!!.sendVoice.setIcon(R.drawable.ic_mic_red)
        binding!!.sendMovie.setIcon(R.drawable.ic_videocam_red)
        navBinding!!.nameIconText.setBackgroundResource(R.drawable.bg_red_500_circle)
    }


    private fun setupAds() {
        // When ads are off, adManager stays null and the lifecycle forwards below do nothing
        // through their safe calls.
        if (!Properties.instance.showAds) {
            return
        }

        adManager = AdlibManager(AdConfig.appId)
        adManager?.onCreate(this)
        adManager?.setAdsContainer(R.id.banner)
    }

    override fun onResume() {
        adManager?.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        adManager?.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        adManager?.onDestroy(this)
        super.onDestroy()
    }

    override fun showPointShortage() {
        // Keeps only one shortage dialog on screen; a second call while it is showing is ignored.
        if (dialog != null && dialog!!.isShowing()) {
            return
        }

        dialog = BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_stars_white)
                .setTitle(R.string.need_more_points)
                .setMessage(R.string.chat_reconnect_need_more_points_msg)
                .setPositiveButton(R.string.enter_shop) { _, _ -> startActivity(PointActivity.createIntent(this@ChatActivity)) }
                .setNegativeButton(R.string.cancel, null).show()
    }

    override fun createReportDialog(): Dialog {
        // The layout is inflated with no parent and bound by hand so that both the listener and
        // the positive button can read the chosen reason.
        val view = LayoutInflater.from(this).inflate(R.layout.report_dialog, null)
        val binding = DataBindingUtil.bind<ReportReasonBaseBinding>(view)
        binding!!.reasons.setOnCheckedChangeListener(ReasonChangeListener(binding))
        return BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_siren_white)
                .setCustomView(view)
                .setPositiveButton(R.string.report) { _, _ ->
                    var reasonCode = 0
                    // Maps the checked option to a numeric reason code; any other id, including
                    // reason_etc, gives 5.
                    when (binding.reasons.getCheckedRadioButtonId()) {
                        R.id.reason_ad -> reasonCode = 0
                        R.id.reason_bot -> reasonCode = 3
                        R.id.reason_sexual -> reasonCode = 1
                        R.id.reason_no_reason -> reasonCode = 4
                        R.id.reason_fake_gender -> reasonCode = 6
                        else -> reasonCode = 5
                    }
                    val button = view.findViewById<RadioButton>(binding.reasons.getCheckedRadioButtonId())
                    val reason = StringBuilder()
                    reason.append("[")
                    // Code 5 also appends the free-text input: for example, an option labelled X
                    // with typed text Y gives [X - Y].
                    if (reasonCode == 5) {
                        reason.append(button.text.toString() + " - " + binding.reasonDirectInput.getText())
                    } else {
                        reason.append(button.text.toString())
                    }
                    reason.append("]")

                    val adapter = adapter
                    // Without an adapter the text is empty and the second bracket is left out.
                    val text = if (adapter == null) "" else adapter.lastYouText
                    if (!TextUtils.isEmpty(text)) {
                        reason.append("[$text]")
                    }
                    // The sent reason is the bracketed option label, followed by the adapter's
                    // lastYouText in brackets when that is not empty, e.g. [X][hi].
                    sendReport(getCurrentFriendId()!!, reasonCode, reason.toString())
                }
                .setNegativeButton(R.string.no, null).show()
    }

    override fun startVoiceRecording() {
        if (isFinishing()) {
            return
        }

        // A dialog already registered under recordDialogTag is reused so that repeated taps do not
        // stack fragments; a new instance is made only when none is found.
        var dialogFragment: VoiceRecordFragment? = supportFragmentManager.findFragmentByTag(recordDialogTag) as? VoiceRecordFragment
        if (dialogFragment == null) {
            dialogFragment = VoiceRecordFragment.newInstance()
            dialogFragment!!.setListener(this)
        }

        if (!dialogFragment!!.isVisible()) {
            try {
                dialogFragment!!.setListener(this)
                // A fragment that is already added but hidden has its dialog shown again instead
                // of a second show call; any exception from showing is swallowed.
                if (!dialogFragment!!.isAdded()) {
                    dialogFragment!!.show(supportFragmentManager, recordDialogTag)
                } else {
                    dialogFragment!!.getDialog().show()
                }
            } catch (e: Exception) {
            }

        }
    }

    override fun onImageUriClick(uri: Uri) {
        startActivity(PhotoActivity.createUriIntent(this, uri))
    }

    override fun onImageUrlClick(url: String) {
        startActivity(PhotoActivity.createUrlIntent(this, url))
    }

    override fun onVoiceClick(url: String?) {
        if (isFinishing() || url == null) {
            return
        }

        // A dialog found by tag keeps the url it was created with, so the url passed here is used
        // only when a new dialog is made.
        var dialogFragment: VoiceMessageDialog? = supportFragmentManager.findFragmentByTag(playDialogTag) as? VoiceMessageDialog
        if (dialogFragment == null) {
            dialogFragment = VoiceMessageDialog.newInstance(url)
        }

        if (!dialogFragment!!.isVisible()) {
            try {
                if (!dialogFragment!!.isAdded()) {
                    dialogFragment!!.show(supportFragmentManager, playDialogTag)
                } else {
                    dialogFragment!!.getDialog().show()
                }
            } catch (e: Exception) {
            }

        }
    }

    override fun showEditNameDialog() {
        // Relies on chatRoom being non-null, as checked in onCreate.
        startActivity(ModifyNameActivity.createChatRoomIntent(this, chatRoom!!))
    }

    private class ReasonChangeListener internal constructor(private val binding: ReportReasonBaseBinding) : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // Shows the free-text field only while reason_etc is checked, which is the case where
            // the report appends the typed text.
            binding.reasonDirectInput.visibility = if (checkedId == R.id.reason_etc) View.VISIBLE else View.GONE
        }
    }

    companion object Companion {

        /**
         * Extra key shared by createIntent and onCreate; the two tags name the fragment dialogs so
         * that they can be found again.
         */
        private var chatRoomKey = "key_chat_room"
        private var recordDialogTag = "record_dialog_tag"
        private var playDialogTag = "play_dialog_tag"

        fun createIntent(context: Context, chatRoom: ChatRoom): Intent {
            val intent = Intent(context, ChatActivity::class.java)
            // The cast to Parcelable selects the Parcelable putExtra overload, which onCreate
            // reads back with getParcelableExtra.
            intent.putExtra(chatRoomKey, chatRoom as Parcelable)
            return intent
        }
    }
}
