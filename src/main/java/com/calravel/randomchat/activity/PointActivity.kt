/*
 * Builds the shop screen, then waits for the billing processor, whose initialization callback
 * retries stored validations and only then loads products. A tap on a product starts a store
 * purchase, and its callback passes the purchase data to validate. On success, validate consumes
 * the purchase and saves the new balance into the stored user; each overridden failure path stores
 * the purchase in AppPreferences for the next initialization. The point text and the StarPlus line
 * do not depend on billing; only the grid waits for it.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseData
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.calravel.base.adapter.SkuAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.BaseActivity
import com.calravel.base.model.Event
import com.calravel.base.model.PointValidationResponse
import com.calravel.base.model.Product
import com.calravel.base.model.Properties
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.randomchat.AppConfig
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.PointStoreBaseBinding
import com.calravel.randomchat.decoration.DividerDecoration
import com.tnkfactory.ad.TnkSession
import com.trello.rxlifecycle.android.ActivityEvent
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

/**
 * The point shop: the server's products priced by the store, bought through the store and
 * credited only after the server has validated the purchase.
 */
class PointActivity : BaseActivity(), BillingProcessor.IBillingHandler {

    private var binding: PointStoreBaseBinding? = null
    private var billingProcessor: BillingProcessor? = null
    private var adapter: SkuAdapter? = null

    companion object {
        /**
         * Shared by the grid and its divider decoration, so the column count and the dividers
         * agree.
         */
        private const val spanCount = 3

        fun createIntent(context: Context) = Intent(context, PointActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_point)
        binding!!.toolbar.setNavigationOnClickListener { finish() }
        // The lambda reads billingProcessor at tap time, so the processor can be created at the
        // end of onCreate.
        adapter = SkuAdapter({ billingProcessor?.purchase(this, it.productId) }, this)
        binding!!.list.layoutManager = GridLayoutManager(this, spanCount)
        binding!!.list.addItemDecoration(DividerDecoration(this, spanCount))
        binding!!.list.adapter = adapter
        // The free-point entries lead to the reward ads.
        for (entry in listOf(binding!!.freePointVideo1, binding!!.freePointInstall1, binding!!.freePointInstall2)) {
            entry.setOnThrottledClickListener { TnkSession.showAdList(this) }
        }
        showPoints()
        showStarPlus()
        // Created last; products load only from onBillingInitialized, so the grid stays empty
        // until billing is ready.
        billingProcessor = BillingProcessor(this, AppConfig.publicKey, this)
    }

    override fun onDestroy() {
        billingProcessor?.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Billing handles its own purchase results; a false answer, or no processor, passes the
        // result on to super.
        if (billingProcessor?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showPoints() {
        // With no stored user the balance shows 0.
        binding!!.pointText.text = (AppPreferences.currentUser?.point ?: 0).toString()
    }

    /** During a StarPlus event the event line shows and each product row gets its bonus ("+n"). */
    private fun showStarPlus() {
        // A null events list counts as no event, because the comparison needs an explicit true.
        val starPlus = Properties.instance.events?.any { it?.type == Event.EventType.StarPlus } == true
        binding!!.event.visibility = if (starPlus) View.VISIBLE else View.GONE
        if (!starPlus) return
        ApiClient.getService().getStarPlus()
                .compose(bindUntilEvent<List<Int>>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<Int>>() {
                    override fun handleResult(result: List<Int>) {
                        adapter?.setStarPlusCounts(result)
                    }
                })
    }

    override fun onBillingInitialized() {
        // Purchases whose validation failed earlier are tried again; a new failure keeps them.
        val pending = AppPreferences.invalidProducts
        // Clearing first means each retry that fails adds itself back, so with 3 pending and 1
        // failing again, 1 remains afterwards.
        AppPreferences.clearInvalidProducts()
        pending.forEach { validate(it) }
        loadProducts()
    }

    override fun onPurchaseHistoryRestored() {}

    override fun onBillingError(errorCode: Int, error: Throwable?) {}

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Missing transaction details or purchase data skip validation entirely.
        details?.purchaseInfo?.purchaseData?.let { validate(it) }
    }

    private fun loadProducts() {
        ApiClient.getService().getProductList()
                .compose(bindUntilEvent<List<Product>>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<Product>>() {
                    override fun handleResult(result: List<Product>) {
                        // The store prices the products; without a store there are none to show.
                        val ids = ArrayList(result.map { it.productId })
                        // An empty id list skips the store query, and a missing processor or a
                        // null answer becomes an empty list.
                        val details: List<SkuDetails>? = if (ids.isEmpty()) null else billingProcessor?.getPurchaseListingDetails(ids)
                        adapter?.setSkuDetailsList(details ?: ArrayList())
                    }
                })
    }

    /**
     * The server checks the purchase with the store and answers the new balance. Only then is the
     * purchase consumed and the balance shown; a failed check keeps the purchase for a later try.
     */
    private fun validate(data: PurchaseData) {
        // Missing fields fall back to this app's package name and an empty order id, and an absent
        // purchase time is sent as null. This request is not bound to the lifecycle, so a purchase
        // paid just before the screen closes is still validated.
        ApiClient.getService().getPointValidation(data.packageName ?: packageName, data.productId, data.purchaseToken,
                data.orderId ?: "", data.purchaseTime?.time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<PointValidationResponse>() {
                    override fun handleResult(result: PointValidationResponse) {
                        // Consuming only after the server accepts keeps a rejected purchase owned,
                        // so it can be validated again.
                        billingProcessor?.consumePurchase(data.productId)
                        val user = AppPreferences.currentUser
                        // With no stored user nothing is saved; otherwise the updated user is
                        // written back so the new balance persists.
                        user?.point = result.point
                        AppPreferences.currentUser = user
                        if (binding != null) showPoints()
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        // Each failure path records the purchase for the retry in
                        // onBillingInitialized, then keeps the default handling.
                        AppPreferences.addInvalidProduct(data)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        // The same record-and-retry rule applies to server errors.
                        AppPreferences.addInvalidProduct(data)
                        return super.onServerError(e)
                    }

                    // Any other failure is kept for a retry as well.
                    override fun handleError(e: Throwable) {
                        AppPreferences.addInvalidProduct(data)
                        super.handleError(e)
                    }
                })
    }
}
