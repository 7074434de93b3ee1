/*
 * Adds gray dividers between cells of a RecyclerView grid with spanCount columns. getItemOffsets
 * leaves a gap on the left of every cell outside the first column and above every cell past the
 * first row, and onDraw paints dividers into those gaps. Both draw passes use child indices and
 * assume children are laid out row by row, spanCount at a time.
 */
package com.calravel.randomchat.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.calravel.randomchat.R

class DividerDecoration(private val context: Context, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    /**
     * Both dividers use the same drawable, and the non-null assertion throws at construction if it
     * cannot be loaded.
     */
    private val verticalDivider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_gray_200)!!
    private val horizontalDivider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_gray_200)!!

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVerticalDividers(canvas, parent)
        drawHorizontalDividers(canvas, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // With spanCount 3, positions 0, 3 and 6 start a row and get no left gap, while position 4
        // gets a gap as wide as the divider.
        if (position % spanCount != 0) {
            outRect.left = verticalDivider.intrinsicWidth
        }

        if (position >= spanCount) {
            outRect.top = horizontalDivider.intrinsicHeight
        }
    }

    private fun drawVerticalDividers(canvas: Canvas, recyclerView: RecyclerView) {
        val dividerTop = recyclerView.paddingTop
        val dividerBottom = recyclerView.height - recyclerView.paddingBottom

        // Only the first spanCount children are read, and each line spans the full padded height,
        // so one child per column draws every column's line.
        for (i in 0 until spanCount) {
            val view = recyclerView.getChildAt(i) ?: continue

            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val dividerLeft = view.right + layoutParams.rightMargin
            val dividerRight = dividerLeft + verticalDivider.intrinsicWidth

            verticalDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            verticalDivider.draw(canvas)
        }
    }

    private fun drawHorizontalDividers(canvas: Canvas, recyclerView: RecyclerView) {
        val dividerLeft = recyclerView.paddingLeft
        val dividerRight = recyclerView.width - recyclerView.paddingRight
        val childCount = recyclerView.childCount
        // With spanCount 3, seven children give 7 / 3 = 2 dividers, and six children give 2, which
        // drops to 1 below.
        var horizontalDividerCount = childCount / spanCount

        // No divider below a last row that is completely filled
        if (childCount % spanCount == 0) {
            horizontalDividerCount -= 1
        }

        for (i in 0 until horizontalDividerCount) {
            // Index i * spanCount is the first child of row i, and the divider sits under it, past
            // its bottom margin.
            val view = recyclerView.getChildAt(i * spanCount) ?: continue

            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val dividerTop = view.bottom + layoutParams.bottomMargin
            val dividerBottom = dividerTop + horizontalDivider.intrinsicHeight

            horizontalDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            horizontalDivider.draw(canvas)
        }
    }
}
