/*
 * Lists six sign-out reasons, built from string resources in the constructor, and highlights the
 * one given to setSelectedReason. Tapping a row does not change the highlight by itself; it only
 * hands the reason to the function set through setListener. The colour changes once
 * setSelectedReason is called. Colours are resolved through BaseApplication.instance because the
 * constructor's context is not kept.
 */
package com.calravel.base.adapter

import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calravel.base.R
import com.calravel.base.BaseApplication
import com.calravel.base.binding.TextBinding
import com.calravel.base.recycler.BindingViewHolder
import com.calravel.base.model.SignOutReason
import com.calravel.base.ui.setOnThrottledClickListener

class SignOutReasonAdapter
(context: Context) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    private var reasons: MutableList<SignOutReason> = ArrayList()
    private var selectedReason: SignOutReason? = null

    private var listener: ((SignOutReason) -> Unit)? = null

    init {
        populateReasons(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        return BindingViewHolder<ViewDataBinding>(LayoutInflater.from(parent.context).inflate(R.layout.base_string_item, parent, false))
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        // The cast assumes base_string_item produces a TextBinding; any other binding class makes
        // this line throw.
        val binding = holder.binding as TextBinding
        val reason = reasons[position]
        binding.text.text = reason.reasonString

        val color: Int
        // Rows match the selection by type, not by object, so a reason with the same type built
        // elsewhere still highlights the right row. With no selection every row is gray_900.
        if (selectedReason != null) {
            color = ContextCompat.getColor(BaseApplication.instance, if (reason.type == selectedReason!!.type) R.color.blue_500 else R.color.gray_900)
        } else {
            color = ContextCompat.getColor(BaseApplication.instance, R.color.gray_900)
        }

        binding.text.setTextColor(color)
        binding.container.setOnThrottledClickListener { listener?.invoke(reason) }
    }

    override fun getItemCount(): Int {
        return reasons.size
    }


    private fun populateReasons(context: Context) {
        // Types 1 to 5 go with the first five strings and the last row uses
        // SignOutReason.ETC_TYPE, all in display order.
        reasons = ArrayList()
        reasons.add(SignOutReason(1, context.getString(R.string.sign_out_reason_1)))
        reasons.add(SignOutReason(2, context.getString(R.string.sign_out_reason_2)))
        reasons.add(SignOutReason(3, context.getString(R.string.sign_out_reason_3)))
        reasons.add(SignOutReason(4, context.getString(R.string.sign_out_reason_4)))
        reasons.add(SignOutReason(5, context.getString(R.string.sign_out_reason_5)))
        reasons.add(SignOutReason(SignOutReason.ETC_TYPE, context.getString(R.string.sign_out_reason_6)))
        notifyDataSetChanged()
    }

    fun setSelectedReason(selectReason: SignOutReason) {
        selectedReason = selectReason
        notifyDataSetChanged()
    }

    fun setListener(listener: ((SignOutReason) -> Unit)?) {
        this.listener = listener
    }
}
