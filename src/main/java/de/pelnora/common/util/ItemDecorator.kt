package de.pelnora.common.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.pelnora.common.R
import org.jetbrains.anko.dip

/**
 * [RecyclerView.ItemDecoration] that draws horizontal lines between the items.
 * @param bottomOffset Number of pixels added below each item; the line is drawn in the middle of this gap.
 * @param horizontalPadding Optional horizontal padding of the lines.
 * @param includeLastItem Also draws a line below the last item when true.
 */
open class ItemDecorator(
    val ctx: Context,
    val color: Int = ContextCompat.getColor(ctx, R.color.colorLightGray),
    val thickness: Int = ctx.dip(1),
    private val bottomOffset: Int = ctx.dip(8),
    private val horizontalPadding: Int = 0,
    private val includeLastItem: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = color
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without includeLastItem the last child gets no line; with no children the range is
        // empty.
        val numberChildren = if (includeLastItem) parent.childCount else parent.childCount - 1
        (0 until numberChildren).forEach {
            val child = parent.getChildAt(it)
            // The line is thickness pixels tall and ends at the middle of the gap. Example: bottom
            // 100, offset 16, thickness 2 gives top 106, bottom 108.
            val rect = Rect(
                child.left + horizontalPadding,
                child.bottom + (bottomOffset / 2) - thickness,
                child.right - horizontalPadding,
                child.bottom + (bottomOffset / 2)
            )
            canvas.drawRect(rect, paint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item reserves the gap, including the last one when no line is drawn below it.
        outRect.bottom = bottomOffset
    }
}
