/*
 * Gives the app's own responses to events from OpenChatBaseFragment: a dialog offering the point
 * shop when points run short, and launching the language-point and add-chat screens.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.openchat.OpenChatBaseFragment
import com.calravel.randomchat.R
import com.calravel.randomchat.activity.AddOpenChatActivity
import com.calravel.randomchat.activity.LanguagePointActivity
import com.calravel.randomchat.activity.PointActivity

class OpenChatFragment : OpenChatBaseFragment() {
    /**
     * Holds the last dialog shown so onPointInsufficient can tell whether it is still visible.
     */
    private var dialog: Dialog? = null

    override fun onPointInsufficient() {
        // If the shortfall event fires again while the dialog is open, this returns early so a
        // second dialog does not stack on top.
        if (dialog?.isShowing == true) return

        dialog = BaseDialog.Builder(requireActivity())
                .setIcon(R.drawable.ic_stars_white)
                .setTitle(R.string.need_more_points)
                .setMessage(R.string.select_gender_need_more_points_msg)
                .setPositiveButton(R.string.enter_shop) { _, _ ->
                    startActivity(PointActivity.createIntent(requireActivity()))
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun onLanguageCancelled() {
        startActivity(LanguagePointActivity.createIntent(requireActivity()))
    }

    override fun onAddChat() {
        startActivity(AddOpenChatActivity.createIntent(requireActivity()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
