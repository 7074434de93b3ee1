/*
 * Binds the item view once at construction and exposes its data binding, typed as T, for the
 * adapter to use.
 */
package com.calravel.base.recycler

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

open class BindingViewHolder<out T : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val binding: T = DataBindingUtil.bind(itemView)
}
