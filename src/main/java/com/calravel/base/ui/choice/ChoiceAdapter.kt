/*
 * Shows a list of choice rows, each with its text and a check icon, and keeps a checked flag for
 * each row position that callers read and change. The flags start from the given selected ids.
 * After a caller changes checkedStates, it refreshes the adapter so onBindViewHolder recolours the
 * rows and shows or hides each icon. Taps go to the one registered listener with the row position,
 * and getSelectedItems turns the flags back into the chosen values.
 */
package com.calravel.base.ui.choice

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calravel.base.R
import com.calravel.base.ui.setVisible

class ChoiceAdapter<T>(
    private val context: Context,
    private val dataList: List<ChoiceItem<out T>>,
    private val selectedIds: List<String>?
) : RecyclerView.Adapter<ChoiceAdapter<T>.ChoiceViewHolder>() {
    private var listener: OnItemClickListener? = null

    // checked state per item position
    val checkedStates: HashMap<Int, Boolean> = hashMapOf()

    /**
     * A row starts checked only if its id is in selectedIds, so a null list leaves every row
     * unchecked, and every item sharing a listed id starts checked.
     */
    init {
        dataList.forEachIndexed { index, item ->
            checkedStates[index] = selectedIds?.contains(item.id) == true
        }
    }

    inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val selectedIconView: ImageView = itemView.findViewById(R.id.selected_icon)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun getSelectedItems(): List<T> {
        // Values come back in list order, not in the order they were tapped, and a position
        // missing from checkedStates counts as unchecked.
        return dataList.filterIndexed { index, _ -> checkedStates[index] == true }
            .map { it.value }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.single_choice_dialog_list_item,
            parent,
            false
        )
        return ChoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val item = dataList[position]
        holder.nameView.text = item.text
        // Checked rows get the blue text colour and a visible icon, and unchecked rows get gray
        // text with the icon hidden.
        val isChecked = checkedStates[position] == true
        holder.nameView.setTextColor(
            ContextCompat.getColor(
                context,
                if (isChecked) {
                    R.color.blue_700
                } else {
                    R.color.gray_900
                }
            )
        )

        holder.selectedIconView.setVisible(isChecked)

        // The click handler is attached only if a listener was registered before this row was
        // bound, so a listener set later reaches a row only once it is bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The position is read when the tap happens, not when the row was bound.
                        // The laid-out position is used because adapterPosition is NO_POSITION
                        // (-1) while the refresh after a previous tap is pending; dataList keeps
                        // its order, so both name the same row.
                        listener?.onItemClick(holder.itemView, holder.layoutPosition)
                    }
                }
            )
        }
    }

    override fun getItemCount(): Int = dataList.size
}
