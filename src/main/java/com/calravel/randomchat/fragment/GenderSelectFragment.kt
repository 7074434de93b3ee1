/*
 * Partner-selection screen that restyles the inherited gender buttons and point label, then
 * answers the base class's point callbacks by opening point screens or showing a single shortage
 * dialog. The dialog reference is kept so that stopPointDisplay can dismiss it and
 * showInsufficientPoints can avoid opening a second one.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.profile.SelectPartnerBaseFragment
import com.calravel.randomchat.R
import com.calravel.randomchat.activity.LanguagePointActivity
import com.calravel.randomchat.activity.PointActivity

class GenderSelectFragment() : SelectPartnerBaseFragment() {
    companion object {
        fun newInstance(): Fragment {
            return GenderSelectFragment()
        }
    }

    private var dialog: Dialog? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding comes from the base class and is expected to be set by its onViewCreated, which
        // runs first; the three gender buttons share one background drawable.
        binding!!.point.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stars_red, 0, 0, 0)
        binding!!.anyone.setBackgroundResource(R.drawable.select_gender)
        binding!!.male.setBackgroundResource(R.drawable.select_gender)
        binding!!.female.setBackgroundResource(R.drawable.select_gender)
    }

    override fun showInsufficientPoints() {
        // A dialog already on screen is left as it is, so repeated calls never stack dialogs.
        if (dialog != null && dialog!!.isShowing)
            return
        dialog = BaseDialog.Builder(activity as Context)
            .setIcon(R.drawable.ic_stars_white)
            .setTitle(R.string.need_more_points)
            .setMessage(R.string.select_gender_need_more_points_msg)
            .setPositiveButton(R.string.enter_shop) { _, _ -> startActivity(PointActivity.createIntent(requireActivity())) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun stopPointDisplay() {
        if (dialog != null) dialog!!.dismiss()
    }

    override fun onPointsClicked() {
        startActivity(PointActivity.createIntent(requireActivity()))
    }

    override fun onLanguageCancelled() {
        startActivity(LanguagePointActivity.createIntent(requireActivity()))
    }
}
