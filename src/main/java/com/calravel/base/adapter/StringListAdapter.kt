/*
 * Shows a list of strings in a RecyclerView, one inflated base_string_item row per string, and
 * reports row clicks to one optional callback with the row's text and position. setItems replaces
 * the whole list and redraws every row. setListener can be called before or after the rows are
 * bound, because each row's click handler reads the listener only when a click arrives.
 */
package com.calravel.base.adapter

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calravel.base.R
import com.calravel.base.binding.TextBinding
import com.calravel.base.recycler.BindingViewHolder
import com.calravel.base.ui.setOnThrottledClickListener

class StringListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = emptyList<String>()

    private var listener: ((String, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            inflateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindViewHolder(holder as BindingViewHolder<*>, position)

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        val inflater : LayoutInflater = LayoutInflater.from(parent.context)
        val view : View = inflater.inflate(R.layout.base_string_item, parent, false)

        return BindingViewHolder<ViewDataBinding>(view)
    }

    /**
     * Casts the holder's binding to TextBinding, which base_string_item is expected to produce.
     * The click lambda captures this row's text and the position it was bound at, so both are
     * fixed until the row is bound again.
     */
    fun bindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        val binding : TextBinding = holder.binding as TextBinding
        val item : String = items[position]
        binding.text.text = item
        binding.container.setOnThrottledClickListener { listener?.invoke(item, position) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items : List<String>) {
        this.items = items
        // This is a full refresh, so RecyclerView rebinds every visible row and runs no per-item
        // change animations.
        notifyDataSetChanged()
    }

    fun setListener(listener : (String, Int) -> Unit) {
        this.listener = listener
    }
}
