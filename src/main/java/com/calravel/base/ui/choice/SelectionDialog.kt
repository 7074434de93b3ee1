/*
 * Shows a dialog listing choice items for multiple selection, with an optional title and message,
 * a negative button, and a confirm button whose label shows how many items are selected. Builder
 * gathers the texts, data, preselected ids, cap and listeners, and build passes them to the
 * private constructor, whose init inflates the layout and wires up the views. A row tap flips that
 * row's flag in ChoiceAdapter.checkedStates unless the cap is reached. It then refreshes the list,
 * updates the confirm button's state and label, and calls the item listener. Confirm passes the
 * selected values to its listener, and show displays the dialog.
 */
package com.calravel.base.ui.choice

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.base.R
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.ui.setVisible
import com.calravel.base.ui.showToast

/**
 * Only Builder can create it, and all setup runs in init, so each instance wraps one dialog that
 * is configured once.
 */
class SelectionDialog<T> private constructor(
    context: Context,
    title: String?,
    message: String?,
    data: List<ChoiceItem<out T>>?,
    selectedIds: List<String>?,
    itemListener: ItemSelectListener<T>?,
    negativeText: String?,
    confirmText: String?,
    negativeListener: DialogInterface.OnClickListener?,
    confirmListener: ConfirmListener<T>?,
    dismissOnConfirm: Boolean,
    maxCount: Int,
) {
    private val dialog: AppCompatDialog = AppCompatDialog(context)

    init {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.base_list_dialog, null)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.addContentView(layout, layoutParams)

        val tvTitle: TextView = layout.findViewById(R.id.title)
        val tvMessage: TextView = layout.findViewById(R.id.message)
        val titleWrapper: LinearLayout = layout.findViewById(R.id.title_wrapper)
        val twoButtonView: LinearLayout = layout.findViewById(R.id.two_button_view)

        val btnOneButton: Button = layout.findViewById(R.id.btn_dialog_bottom)
        val btnTwoButtonTop: Button = layout.findViewById(R.id.btn_dialog_top)

        val recyclerView: RecyclerView = layout.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // With null data, everything below is skipped: no adapter, no text, no button wiring and
        // no cancel settings, so only the layout added above is shown.
        if (data != null) {
            val adapter = ChoiceAdapter<T>(context = context, dataList = data, selectedIds = selectedIds)
            adapter.setOnItemClickListener(object : ChoiceAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // A position missing from checkedStates counts as unchecked, so the first tap
                    // on it checks the row.
                    val isChecked = adapter.checkedStates[position] == true
                    if (isChecked) {
                        adapter.checkedStates[position] = false
                    } else {
                        // Unchecking always succeeds, but checking is refused at the cap. For
                        // example, with maxCount 3 and three rows checked, tapping a fourth row
                        // only shows the toast, and its flag stays false.
                        if (adapter.getSelectedItems().size == maxCount) {
                            val msg = context.getString(
                                R.string.multi_select_exceed_max,
                                maxCount
                            )
                            context.showToast(msg)
                        } else {
                            adapter.checkedStates[position] = true
                        }
                    }
                    // Confirm is enabled only while at least one row is checked, and this is
                    // recomputed after every tap, including a tap the cap refused.
                    btnTwoButtonTop.isEnabled = adapter.checkedStates.values.any { it }
                    // Every row is bound again so that its text colour and check icon follow the
                    // updated flags.
                    adapter.notifyDataSetChanged()

                    // Called on every tap with the tapped item and its position, even when the cap
                    // kept the row unchecked.
                    itemListener?.onItemSelected(
                        this@SelectionDialog, data[position], position
                    )

                    // The label is rebuilt from the current count. For example, confirmText "OK"
                    // with two rows checked gives "OK 2", and with none checked it is just "OK".
                    val extra =
                        if (adapter.getSelectedItems().isNotEmpty()) " ${adapter.getSelectedItems().size}" else ""
                    btnTwoButtonTop.text = "$confirmText$extra"
                }
            })

            recyclerView.adapter = adapter

            // The header shows when either text is present, and each text view is hidden on its
            // own when its text is null or empty.
            val titleIsNull = title.isNullOrEmpty()
            val messageIsNull = message.isNullOrEmpty()
            titleWrapper.setVisible(!titleIsNull || !messageIsNull)
            tvTitle.setVisible(!titleIsNull)
            tvMessage.setVisible(!messageIsNull)

            tvTitle.text = title
            tvMessage.text = message

            // The button row is shown when either button has text, and otherwise it keeps the
            // visibility set in the layout.
            if (!negativeText.isNullOrEmpty()) {
                twoButtonView.visibility = View.VISIBLE
            } else if (!confirmText.isNullOrEmpty()) {
                twoButtonView.visibility = View.VISIBLE
            }

            if (negativeText.isNullOrEmpty()) {
                btnOneButton.visibility = View.GONE
            } else {
                btnOneButton.text = negativeText
                btnOneButton.setOnThrottledClickListener {
                    // dismissOnConfirm governs the negative button as well, and the dialog is
                    // dismissed before the listener runs.
                    if (dismissOnConfirm) {
                        dialog.dismiss()
                    }
                    negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            }

            if (confirmText.isNullOrEmpty()) {
                btnTwoButtonTop.visibility = View.GONE
            } else {
                // The initial label already counts preselected rows. For example, two matching
                // selectedIds with confirmText "Done" show "Done 2" before any tap.
                val extra =
                    if (adapter.getSelectedItems().isNotEmpty()) " ${adapter.getSelectedItems().size}" else ""
                btnTwoButtonTop.text = "$confirmText$extra"
                btnTwoButtonTop.setOnThrottledClickListener {
                    if (dismissOnConfirm) {
                        dialog.dismiss()
                    }
                    // The selection is read at the moment of the click, in list order.
                    confirmListener?.onConfirm(this, adapter.getSelectedItems())
                }
            }

            dialog.setContentView(layout)
            // The back key can cancel the dialog, but a touch outside it does not.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Returns the underlying dialog so the caller can dismiss it or add listeners to it.
     */
    fun show(): AppCompatDialog {
        dialog.show()
        return dialog
    }

    fun interface ItemSelectListener<T> {
        fun onItemSelected(dialog: SelectionDialog<T>, item: ChoiceItem<out T>, position: Int)
    }

    fun interface ConfirmListener<T> {
        fun onConfirm(dialog: SelectionDialog<T>, item: List<T>)
    }

    class Builder<T>(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var data: List<ChoiceItem<out T>>? = null
        private var selectedIds: List<String>? = null
        private var itemListener: ItemSelectListener<T>? = null
        private var negativeText: String? = null
        private var confirmText: String? = null
        private var confirmListener: ConfirmListener<T>? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var dismissOnConfirm: Boolean = true
        /**
         * This default acts as no practical limit unless setMaxCount is called.
         */
        private var maxCount: Int = 100000

        /**
         * Text is looked up from the resource right away, through the Builder's context, not when
         * the dialog is built.
         */
        fun setTitle(@StringRes title: Int): Builder<T> {
            this.title = context.resources.getString(title)
            return this
        }

        fun setMessage(@StringRes message: Int): Builder<T> {
            this.message = context.resources.getString(message)
            return this
        }

        fun setData(data: List<ChoiceItem<out T>>): Builder<T> {
            this.data = data
            return this
        }

        fun setSelectedIds(data: List<String>): Builder<T> {
            this.selectedIds = data
            return this
        }

        fun setMaxCount(maxCount: Int): Builder<T> {
            this.maxCount = maxCount
            return this
        }

        /**
         * The lambda is wrapped in the fun interface, and the same text is the base of the confirm
         * label.
         */
        fun setConfirm(
            @StringRes text: Int,
            listener: (dialog: SelectionDialog<T>, item: List<T>) -> Unit
        ): Builder<T> {
            this.confirmText = context.resources.getString(text)
            this.confirmListener = ConfirmListener(listener)
            return this
        }

        fun setNegative(
            @StringRes text: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder<T> {
            this.negativeText = context.resources.getString(text)
            this.negativeListener = listener
            return this
        }

        /**
         * Each call creates a new dialog from the settings as they are now, so one Builder can
         * produce several dialogs.
         */
        fun build(): SelectionDialog<T> {
            return SelectionDialog(
                context,
                title,
                message,
                data,
                selectedIds,
                itemListener,
                negativeText,
                confirmText,
                negativeListener,
                confirmListener,
                dismissOnConfirm,
                maxCount,
            )
        }
    }
}
