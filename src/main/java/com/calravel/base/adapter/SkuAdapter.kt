/*
 * Shows purchasable items from SkuDetails, one row each with a shortened title, the price text, a
 * star icon by position and an optional bonus label. setSkuDetailsList sets the rows and
 * setStarPlusCounts supplies bonus counts matched to rows by index. Either can be called first,
 * since each one redraws the list. A row tap passes its SkuDetails to the optional listener.
 */
package com.calravel.base.adapter

import android.app.Activity
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.anjlab.android.iab.v3.SkuDetails
import com.calravel.base.R
import com.calravel.base.ui.setOnThrottledClickListener

class SkuAdapter(private val listener: ((SkuDetails) -> Unit)?, private val activity: Activity) : RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {

    private var skuDetailsList: List<SkuDetails> = ArrayList()
    /**
     * Parallel to skuDetailsList by index; null or empty means no row shows a bonus.
     */
    private var starPlusCounts: List<Int>? = ArrayList()

    fun setSkuDetailsList(skuDetailsList: List<SkuDetails>) {
        this.skuDetailsList = skuDetailsList
        notifyDataSetChanged()
    }

    fun setStarPlusCounts(starPlus: List<Int>) {
        this.starPlusCounts = starPlus
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
        return SkuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sku, parent, false))
    }

    override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
        val skuDetails = skuDetailsList[position]
        holder.title.text = getDisplayTitle(skuDetails)
        holder.price.text = skuDetails.priceText
        holder.icon.setImageResource(getStarIconRes(position))
        // Captures this row's SkuDetails; with a null listener taps do nothing.
        holder.container.setOnThrottledClickListener {
            listener?.invoke(skuDetails)
        }

        // Example: counts [10, 20] with three items shows "+10" and "+20" on the first two rows
        // and hides the label on the third. Every other case sets GONE explicitly, so a recycled
        // holder never keeps an old label.
        if (starPlusCounts != null && starPlusCounts!!.size != 0) {
            if (starPlusCounts!!.size > position) {
                val plusCount = starPlusCounts!![position]
                val plusText = "+$plusCount"
                holder.promotion.visibility = View.VISIBLE
                holder.promotion.text = plusText
            } else {
                holder.promotion.visibility = View.GONE
            }
        } else {
            holder.promotion.visibility = View.GONE
        }
    }

    @DrawableRes
    private fun getStarIconRes(position: Int): Int {
        // Only the first six rows get distinct stars; position 6 and beyond reuse ic_star1.
        when (position) {
            0 -> return R.drawable.ic_star1
            1 -> return R.drawable.ic_star2
            2 -> return R.drawable.ic_star3
            3 -> return R.drawable.ic_star4
            4 -> return R.drawable.ic_star5
            5 -> return R.drawable.ic_star6
            else -> return R.drawable.ic_star1
        }
    }

    // Drops the part of the title starting at the first "("
    private fun getDisplayTitle(skuDetails: SkuDetails): String {
        val titleIndex = skuDetails.title.indexOf("(")
        // Example: "Gold (bonus)" becomes "Gold " with its trailing space kept. A title starting
        // with "(" has index 0 and is returned whole, as is one with no "(" at all (index -1).
        return if (titleIndex > 0) skuDetails.title.substring(0, titleIndex) else skuDetails.title
    }

    override fun getItemCount(): Int {
        return skuDetailsList.size
    }

    class SkuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout
        val title: TextView
        val price: TextView
        val icon: ImageView
        val promotion: TextView
        private val titleWrapper: LinearLayout

        /**
         * Views are looked up once per holder, so binding a recycled row only sets values.
         */
        init {
            container = itemView.findViewById(R.id.container)
            titleWrapper = itemView.findViewById(R.id.sku_title_wrapper)
            title = itemView.findViewById(R.id.sku_title)
            price = itemView.findViewById(R.id.sku_price)
            icon = itemView.findViewById(R.id.sku_icon)
            promotion = itemView.findViewById(R.id.sku_promotion)
        }
    }
}
