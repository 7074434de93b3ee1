/*
 * Lets the user spend points on one of two language-access packages, looked up under the
 * LanguageOneDay and LanguageSevenDay statuses. onCreate loads point prices from the server into
 * the shared PointProperties. bindPrices then fills in the day counts, total and per-day costs and
 * wires up both options. On any load error it still binds, using default prices. Tapping an option
 * compares the current user's points with its price and opens either a shortage dialog or a
 * confirmation. Confirming posts the purchase, stores the returned point balance and closes the
 * activity.
 */
package com.calravel.randomchat.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.model.CountryPurchaseResponse
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.DayPassDialogBaseBinding
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class LanguagePointActivity : BaseActivity() {
    private var binding: DayPassDialogBaseBinding? = null
    /**
     * Set from the server list in handleResult, or from defaults in bindPrices. Both option click
     * handlers read it with !!, which is sound because bindPrices sets it before wiring them.
     */
    private var firstProperty: PointProperty? = null
    private var secondProperty: PointProperty? = null
    /**
     * Both dialogs are held so each can be shown only once at a time and dismissed in onDestroy.
     */
    private var notEnoughPointsDialog: Dialog? = null
    private var purchaseDialog: Dialog? = null

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, LanguagePointActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent and its root becomes the content view, so
        // binding must be set before any view is touched.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.language_point_activity, null, false)
        setContentView(binding!!.root)
        binding!!.close.setOnThrottledClickListener {
            finish()
        }
        // The two options get click handlers only once this request finishes, successfully or not,
        // so taps before then do nothing.
        loadPointProperties()
    }

    override fun onDestroy() {
        notEnoughPointsDialog?.dismiss()
        purchaseDialog?.dismiss()

        super.onDestroy()
    }

    private fun loadPointProperties() {
        ApiClient.getService().getPointProperties()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<PointProperty>>() {
                    override fun handleResult(pointProperties: List<PointProperty>) {
                        // The whole list goes into the shared PointProperties instance before the
                        // two statuses are looked up, so getPointProperty reads the fresh values.
                        PointProperties.instance.setPointPropertiesList(pointProperties)

                        firstProperty = PointProperties.instance.getPointProperty(PointProperty.Status.LanguageOneDay)
                        secondProperty = PointProperties.instance.getPointProperty(PointProperty.Status.LanguageSevenDay)

                        bindPrices()
                    }

                    // Every error path binds prices first so the screen still shows usable
                    // options, then keeps the base error handling.
                    override fun onClientError(e: HttpException): Boolean {
                        bindPrices()
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        bindPrices()
                        return super.onServerError(e)
                    }

                    override fun handleError(e: Throwable) {
                        bindPrices()
                        super.handleError(e)
                    }
                })
    }

    private fun bindPrices() {
        // Without a server price (an API error, or a status missing from the list) the defaults apply
        firstProperty = firstProperty ?: defaultProperty(PointProperty.Status.LanguageOneDay)
        secondProperty = secondProperty ?: defaultProperty(PointProperty.Status.LanguageSevenDay)
        // Chooses the singular string only when day is 1. For example, 7 formats number_days with
        // 7.
        binding!!.day1Text.text = String.format(getString(if (firstProperty!!.day == 1) R.string.number_day else R.string.number_days), firstProperty!!.day)
        binding!!.day2Text.text = String.format(getString(if (secondProperty!!.day == 1) R.string.number_day else R.string.number_days), secondProperty!!.day)
        binding!!.day1TotalCost.text = String.format(getString(R.string.language_total_cost), firstProperty!!.point)
        binding!!.day2TotalCost.text = String.format(getString(R.string.language_total_cost), secondProperty!!.point)
        // Integer division truncates the per-day cost: 100 points over 7 days shows 14.
        binding!!.day1Cost.text = formatPerDayCost(firstProperty!!.point / firstProperty!!.day)
        binding!!.day2Cost.text = formatPerDayCost(secondProperty!!.point / secondProperty!!.day)

        binding!!.day1.setOnThrottledClickListener {
            // A missing current user counts as 0 points. With 30 points and a price of 50 the
            // result is -20 and the shortage dialog opens. Having exactly the price gives 0 and
            // goes on to the confirmation.
            val point = (AppPreferences.currentUser?.point ?: 0) - firstProperty!!.point
            if (point < 0) {
                showNotEnoughPointsDialog()
            } else {
                showPurchaseConfirm(firstProperty)
            }
        }
        binding!!.day2.setOnThrottledClickListener {
            val point = (AppPreferences.currentUser?.point ?: 0) - secondProperty!!.point
            if (point < 0) {
                showNotEnoughPointsDialog()
            } else {
                showPurchaseConfirm(secondProperty)
            }
        }
    }

    /**
     * Builds a property from the point and day values that PointProperties holds for the status.
     * It is used when the server gave no entry.
     */
    private fun defaultProperty(status: PointProperty.Status) =
            PointProperty(status, PointProperties.instance.getPoint(status), PointProperties.instance.getDay(status))

    /**
     * Returns the price in bold, a space, then the per-day label at 60% size. For example, 14
     * comes out as a bold "14" followed by the smaller label.
     */
    private fun formatPerDayCost(price: Int): SpannableStringBuilder {
        val costText: CharSequence = SpannableString(price.toString()).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val gap: CharSequence = SpannableString(" ")
        val perDayText: CharSequence = SpannableString(getString(R.string.language_per_day)).apply {
            setSpan(RelativeSizeSpan(0.6f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val perDayCostText = SpannableStringBuilder()
        perDayCostText.append(costText)
        perDayCostText.append(gap)
        perDayCostText.append(perDayText)
        return perDayCostText
    }

    fun showNotEnoughPointsDialog() {
        if (notEnoughPointsDialog?.isShowing == true) return

        notEnoughPointsDialog = BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_stars_white)
                .setTitle(R.string.need_more_points)
                .setMessage(R.string.language_need_more_points_msg)
                .setPositiveButton(R.string.enter_shop) { _, _ -> startActivity(PointActivity.createIntent(this)) }
                .setNegativeButton(R.string.cancel, null)
                .show()

    }

    /**
     * A null property is ignored, and so is a second request while the confirmation is already
     * showing.
     */
    fun showPurchaseConfirm(property: PointProperty?) {
        if (property == null) {
            return
        }

        if (purchaseDialog?.isShowing == true) {
            return
        }

        // Uses the same day/days choice as bindPrices, shown under the confirmation message.
        val subText = String.format(getString(if (property.day == 1) R.string.number_day else R.string.number_days), property.day)

        purchaseDialog = BaseDialog.Builder(this)
                .setMessage(R.string.language_purchase_confirm)
                .setSubMessage(subText)
                .setPositiveButton(R.string.confirm) { _, _ -> purchaseLanguage(property) }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun purchaseLanguage(property: PointProperty) {
        // purchased duration in milliseconds
        val expiredTime = 86400000L * property.day
        ApiClient.getService().purchaseLanguage(expiredTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<CountryPurchaseResponse>() {
                    override fun handleResult(countryPurchaseResponse: CountryPurchaseResponse) {
                        // Only the point balance is taken from the response. The user is assigned
                        // back to AppPreferences.currentUser so the new balance is stored there.
                        // With no current user nothing is updated, but the activity still
                        // finishes.
                        val user = AppPreferences.currentUser
                        user?.point = countryPurchaseResponse.point
                        AppPreferences.currentUser = user

                        finish()
                    }

                    // These overrides only pass through to the base handlers. In this class,
                    // finish is called only on success.
                    override fun onClientError(e: HttpException) = super.onClientError(e)
                    override fun onServerError(e: HttpException) = super.onServerError(e)
                    override fun handleError(e: Throwable) = super.handleError(e)
                })
    }
}
