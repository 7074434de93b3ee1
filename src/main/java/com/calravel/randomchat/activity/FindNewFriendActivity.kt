/*
 * Shows a points-shortage dialog for the friend-finding screen that offers a way into the shop,
 * and gives the ad space id from AdConfig.
 */
package com.calravel.randomchat.activity

import android.app.Dialog
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.activity.FindFriendActivity
import com.calravel.randomchat.R
import com.calravel.randomchat.adlib.AdConfig

class FindNewFriendActivity : FindFriendActivity() {
    private var dialog: Dialog? = null

    override fun showPointShortage() {
        // At most one shortage dialog is on screen at a time. Calls made while it is showing do
        // nothing.
        if (dialog?.isShowing == true) return

        dialog = BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_stars_white)
                .setTitle(R.string.need_more_points)
                .setMessage(R.string.select_gender_need_more_points_msg)
                .setPositiveButton(R.string.enter_shop) { _, _ -> startActivity(PointActivity.createIntent(this)) }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun getAdSpaceId() = AdConfig.appId
}
