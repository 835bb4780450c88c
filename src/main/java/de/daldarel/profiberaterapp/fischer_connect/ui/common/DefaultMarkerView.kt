/*
 * Draws a chart highlight marker as a bordered, shadowed speech bubble whose arrow points at the
 * selected value. refreshContent asks the supplied callback for the text and its color and puts
 * them into the layout's TextView before the base class handles the refresh.
 * getOffsetForDrawingAtPoint decides where the bubble sits relative to the point. draw reuses that
 * offset, rebuilds one shared Path for the outline with the arrow on the matching edge and corner,
 * paints it, and then renders the view's layout inside it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getColorCompat

class DefaultMarkerView(context: Context, layoutResource: Int, val refreshMarkerContent: (Entry, Highlight) -> Pair<String, Int>) :
    MarkerView(context, layoutResource) {

    /**
     * Arrow length in pixels, which is also the width of the arrow's base in every case.
     */
    val ARROW_SIZE = 40F

    /**
     * Shortens the arrow so its tip stops this many pixels before the point.
     */
    private var CIRCLE_OFFSET: Float = 0f

    private val STROKE_WIDTH = 2F

    val borderColor = context.getColorCompat(R.color.colorLighterGray02)
    val fillColor = context.getColorCompat(R.color.white)

    val borderPaint = Paint()
    val backgroundPaint = Paint()
    val path = Path()

    init {
        borderPaint.strokeWidth = STROKE_WIDTH
        borderPaint.style = Paint.Style.STROKE // border
        borderPaint.strokeJoin = Paint.Join.ROUND
        borderPaint.color = borderColor

        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = fillColor
        // The fill casts a shadow with a 15 px blur, shifted 5 px right and 5 px down, in the
        // border color.
        backgroundPaint.setShadowLayer(15f, 5f, 5f, borderColor)
    }

    /**
     * The callback returns the text and the text color. super.refreshContent runs afterwards, so
     * any sizing the base class does sees the new text.
     */
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        refreshMarkerContent(entry, highlight).let {
            val textView = findViewById<TextView>(R.id.tvContent)
            textView.text = it.first
            textView.setTextColor(it.second)
        }

        super.refreshContent(entry, highlight)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        offset.let {
            val chart = chartView
            val width = width.toFloat()
            val height = height.toFloat()

            // ReverseAdjustment
            if (posY <= height + ARROW_SIZE) {
                // Near the top (posY at most height + ARROW_SIZE), the bubble goes below the
                // point. Otherwise it goes above, leaving room for the arrow and the stroke. With
                // height 100, posY 120 gives y = 40, and posY 300 gives y = -142, so the bubble
                // spans 158 to 258.
                it.y = ARROW_SIZE
            } else {
                it.y = -height - ARROW_SIZE - STROKE_WIDTH
            }

            // ReverseAdjustment
            if (posX > chart.width - width) {
                // Near the right edge, the bubble ends at the point. Past half its width from the
                // left, it is centered on the point. Otherwise it starts at the point. With width
                // 200 on a 1000 px chart, posX 900 gives -200, posX 500 gives -100, and posX 50
                // gives 0.
                it.x = -width
            } else {
                it.x = 0f
                if (posX > width / 2)
                    it.x = -(width / 2)
            }

            return it
        }
    }

    override fun draw(canvasUnsafe: Canvas?, posX: Float, posY: Float) {
        canvasUnsafe ?: return
        val chart = chartView
        val width = width.toFloat()
        val height = height.toFloat()
        getOffsetForDrawingAtPoint(posX, posY).let { point ->
            val saveId = canvasUnsafe.save()

            // build path
            path.let {
                it.reset()
                // Bubble below the point: the arrow rises from the top edge at the right corner,
                // the center, or the left corner, matching the horizontal offset.
                if (posY < height + ARROW_SIZE) { // reverse adjustment
                    it.moveTo(0f, 0f)

                    if (posX > chart.width - width) {
                        it.lineTo(0f + width - ARROW_SIZE, 0f)
                        it.lineTo(0f + width, 0f - ARROW_SIZE + CIRCLE_OFFSET)
                        it.lineTo(0f + width, 0f)
                    } else {
                        if (posX > width / 2) {
                            it.lineTo(0f + width / 2 - ARROW_SIZE / 2, 0f)
                            it.lineTo(0f + width / 2, 0f - ARROW_SIZE + CIRCLE_OFFSET)
                            it.lineTo(0f + width / 2 + ARROW_SIZE / 2, 0f)
                        } else {
                            it.lineTo(0f, 0f - ARROW_SIZE + CIRCLE_OFFSET)
                            it.lineTo(0f + ARROW_SIZE, 0f)
                        }
                    }

                    it.lineTo(0f + width, 0f)
                    it.lineTo(0f + width, 0f + height)
                    it.lineTo(0f, 0f + height)
                    it.lineTo(0f, 0f)
                    // The outline is built at the origin and then moved by the draw position plus
                    // the offset. With point.y = ARROW_SIZE, the tip at -ARROW_SIZE lands on posY.
                    it.offset(point.x + posX, point.y + posY)
                } else {
                    // Bubble above the point: the outline runs clockwise from the top-left and
                    // drops the arrow from the bottom edge at the same corner or center.
                    it.moveTo(0f, 0f)
                    it.lineTo(0f + width, 0f)
                    it.lineTo(0f + width, 0f + height)

                    if (posX > chart.width - width) {
                        it.lineTo(0f + width, 0f + height + ARROW_SIZE - CIRCLE_OFFSET)
                        it.lineTo(0f + width - ARROW_SIZE, 0f + height)
                        it.lineTo(0f, 0f + height)
                    } else {
                        if (posX > width / 2) {
                            it.lineTo(0f + width / 2 + ARROW_SIZE / 2, 0f + height)
                            it.lineTo(0f + width / 2, 0f + height + ARROW_SIZE - CIRCLE_OFFSET)
                            it.lineTo(0f + width / 2 - ARROW_SIZE / 2, 0f + height)
                            it.lineTo(0f, 0f + height)
                        } else {
                            it.lineTo(0f + ARROW_SIZE, 0f + height)
                            it.lineTo(0f, 0f + height + ARROW_SIZE - CIRCLE_OFFSET)
                            it.lineTo(0f, 0f + height)
                        }
                    }
                    it.lineTo(0f, 0f)

                    it.offset(point.x + posX, point.y + posY)
                }
            }

            // The fill is painted first so the border stroke sits on top of it and its shadow.
            canvasUnsafe.drawPath(path, backgroundPaint)
            canvasUnsafe.drawPath(path, borderPaint)

            // translate by the draw position + the offset
            canvasUnsafe.translate(posX + point.x, posY + point.y)

            // DRAW MAIN TEXT
            draw(canvasUnsafe)

            // Undoes the translation so that later chart drawing is not shifted.
            canvasUnsafe.restoreToCount(saveId)
        }
    }
}
