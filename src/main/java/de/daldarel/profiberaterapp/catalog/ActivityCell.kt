/*
 * Builds a loading row for a RecyclerView: a full-width relative layout whose only child is an
 * indeterminate progress bar centred in it. createHolder builds the Anko layout without attaching
 * it to a parent and wraps it in a Holder, which adds nothing to the base ViewHolder.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.util.extensions.dimensionValue

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalPadding

class ActivityCell: AnkoComponent<Context> {
    companion object {
        fun createHolder(context: Context): Holder {
            val view = ActivityCell().createView(AnkoContext.create(context, false))
            return Holder(view)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        relativeLayout {
            // The theme's preferred list item height, rounded to whole pixels, sets the minimum,
            // so this row is at least as tall as a normal list row such as a CatalogCell.
            minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
            verticalPadding = dip(20)

            // Width matches the parent so the spinner is centred across the whole list width;
            // height wraps, so the row is the larger of minimumHeight and the spinner plus 20dp
            // padding on top and bottom.
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            progressBar {
                isIndeterminate = true
            }.lparams(
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                centerInParent()
            }
        }
    }
}
