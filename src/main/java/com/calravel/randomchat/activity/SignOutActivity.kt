/*
 * Runs account sign-out as a guided flow: the user picks a reason from a bottom sheet, confirms in
 * a dialog, and then the sign-out request is sent. The selectedReason field is the state shared by
 * the sheet's listener, showConfirmDialog and requestSignOut, and the last two do nothing without
 * it. An ETC_TYPE reason also needs free text before the delete button is enabled. On success the
 * cache is cleared and SplashActivity starts in a fresh task. Both dialogs are stored in fields so
 * onDestroy can dismiss them.
 */
package com.calravel.randomchat.activity

import android.app.Dialog
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.calravel.base.adapter.SignOutReasonAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.binding.ListBinding
import com.calravel.base.core.BaseActivity
import com.calravel.base.cache.CacheManager
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.model.SignOutReason
import com.calravel.base.model.SignOutResponse
import com.calravel.base.util.KeyboardUtils
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.jakewharton.rxbinding.widget.RxTextView
import com.calravel.randomchat.databinding.ToolbarEditBaseBinding
import com.trello.rxlifecycle.android.ActivityEvent
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class SignOutActivity : BaseActivity() {

    private var binding: ToolbarEditBaseBinding? = null

    /**
     * Null until a reason is picked in the sheet. It survives reopening the sheet because each new
     * adapter is seeded with it.
     */
    private var selectedReason: SignOutReason? = null

    private var confirmDialog: Dialog? = null
    /**
     * Holds only the most recently opened sheet, because every showReasonSheet call overwrites it.
     */
    private var reasonSheet: Dialog? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_sign_out, null, false)
        val rootView = binding!!.root

        setContentView(rootView)

        setupToolbar()

        // The field is activated while its text is empty and deactivated once a reason's text has
        // been written into it. bindToLifecycle ends the subscription with the activity.
        RxTextView.textChanges(binding!!.selectReason).compose(bindToLifecycle<CharSequence>()).subscribe(Action1<CharSequence> { charSequence ->
            val activated = charSequence.length == 0
            binding!!.selectReason.isActivated = activated
        })

        binding!!.selectReason.setOnThrottledClickListener {
            showReasonSheet()
        }

        // This button's enabled state is set by the reason sheet's listener.
        binding!!.deleteButton.setOnThrottledClickListener {
            showConfirmDialog()
        }
    }

    /**
     * Dismiss the confirm dialog and the reason sheet before destruction so their windows do not
     * outlive the activity.
     */
    override fun onDestroy() {
        dismissDialog()
        reasonSheet?.dismiss()

        super.onDestroy()
    }

    private fun dismissDialog() {
        confirmDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun showConfirmDialog() {

        if (selectedReason == null) {
            ToastHelper.showToastById(R.string.sign_out_need_select_reason)
            return
        }

        // Any open confirm dialog is closed first, so at most one is showing.
        dismissDialog()

        val currentUser = AppPreferences.currentUser

        // blockCount fills the number in the re-join message. A missing current user or a null
        // count gives 0.
        val delay = currentUser?.blockCount ?: 0

        // A count of 1 picks the singular string; 0 or 3 picks the plural one.
        val messageRes = if (delay == 1) R.string.sign_out_re_join_day else R.string.sign_out_re_join_days

        confirmDialog = BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_error_outline_white)
                .setTitle(R.string.sign_out)
                .setMessage(R.string.sign_out_confirm_msg)
                .setSubMessage(String.format(getString(messageRes), delay))
                .setPositiveButton(R.string.confirm) { _, _ -> requestSignOut() }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun requestSignOut() {
        if (selectedReason == null) {
            return
        }


        var reason = selectedReason!!.reasonString
        // For example, an ETC_TYPE reason with typed text "moving" is sent as its reasonString
        // followed by " - moving".
        if (selectedReason!!.type == SignOutReason.ETC_TYPE) {
            reason += " - " + binding!!.editReason.text.toString()
        }


        ApiClient.getService().signOut(selectedReason!!.type, reason)
                .compose(bindUntilEvent<SignOutResponse>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<SignOutResponse>(this) {
                    override fun handleResult(signOutResponse: SignOutResponse) {
                        ToastHelper.showToastById(R.string.sign_out_success)
                        // The cache is cleared before restarting, and the CLEAR_TASK flag removes
                        // every activity in the task, so the app starts over from the splash
                        // screen.
                        CacheManager.clearAll()
                        startActivity(Intent(this@SignOutActivity, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        finish()
                    }
                })
    }

    private fun showReasonSheet() {
        // Each call builds a new sheet and a new adapter, so the earlier selection is restored
        // through setSelectedReason.
        val dialog = BottomSheetDialog(this)
        reasonSheet = dialog

        val bottomListDialogBinding = DataBindingUtil.inflate<ListBinding>(LayoutInflater.from(this), R.layout.bottom_list_dialog, null, false)

        val adapter = SignOutReasonAdapter(this)

        if (selectedReason != null) {
            adapter.setSelectedReason(selectedReason!!)
        }

        adapter.setListener { reason ->
            selectedReason = reason

            adapter.setSelectedReason(selectedReason!!)

            binding!!.selectReason.text = reason.reasonString

            if (reason.type == SignOutReason.ETC_TYPE) {
                binding!!.editReason.visibility = View.VISIBLE
                binding!!.editReason.requestFocus()

                KeyboardUtils.showKeyboard(binding!!.editReason)

                // The delete button stays disabled until the free-text field is non-empty. The
                // subscription lasts for the activity's lifecycle.
                RxTextView.textChanges(binding!!.editReason).compose(bindToLifecycle<CharSequence>()).subscribe(Action1<CharSequence> { charSequence -> binding!!.deleteButton.isEnabled = charSequence.length > 0 })

            } else {
                binding!!.editReason.visibility = View.GONE
                // Other reasons need no text, so the button is enabled at once.
                binding!!.deleteButton.isEnabled = true
            }

            // Dismissing the sheet triggers the DismissListener set below, which unbinds the list
            // binding.
            dialog.dismiss()
        }

        bottomListDialogBinding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bottomListDialogBinding.list.adapter = adapter

        dialog.setContentView(bottomListDialogBinding.root)
        dialog.setOnDismissListener(DismissListener(bottomListDialogBinding))

        dialog.show()

    }

    companion object {
    }
}
