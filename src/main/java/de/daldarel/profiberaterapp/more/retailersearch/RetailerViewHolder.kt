/*
 * Binds one matching retailer into a row built by RetailerListView and reports row taps through
 * the supplied callback. bind fills the distance, name, type and contact fields, then shows the
 * detail rows only for a selected retailer and fades them in or out. getHorizontalPadding measures
 * a digit's width once and keeps it in a companion field shared by every holder, so the distance
 * block is padded to line up across rows.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import de.daldarel.profiberaterapp.more.retailersearch.services.MatchingRetailer
import de.daldarel.profiberaterapp.util.openMaps
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.setHorizontalPadding
import kotlin.math.roundToInt

class RetailerViewHolder(private val component: RetailerListView
                         , parent: ViewGroup
                         , private val onClickListener: (MatchingRetailer) -> Unit
) : RecyclerView.ViewHolder(component.createView(AnkoContext.create(parent.context, parent))
) {
  companion object {
    /**
     * A value of -1 means not yet measured. It is shared by all holders, so the first measured
     * text size is used for every row.
     */
    private var textWidth = -1f
  }

  fun bind(matchingRetailer: MatchingRetailer) {
    with(component) {
      // Distances above 100 are rounded to an Int, so 123.4 shows as 123 while 12.5 keeps its
      // fraction.
      val distanceValue = if (matchingRetailer.distance > 100) matchingRetailer.distance.roundToInt() else matchingRetailer.distance
      distance.text = distanceValue.toString()
      distanceAndUnit.setHorizontalPadding(getHorizontalPadding(distance.text.toString()))
      unit.text = matchingRetailer.unit
      title.text = matchingRetailer.retailer.formattedNames()
      subtitle.text = matchingRetailer.retailer.formattedRetailerType()
      subtitle.visibility = if (subtitle.text.isNotEmpty()) View.VISIBLE else View.GONE
      address.text = matchingRetailer.retailer.address.formatted()
      // The address, phone and email rows all start hidden. The forEach below shows only those
      // whose text is non-empty.
      addressRow.visibility = View.GONE
      addressRow.setOnClickListener {
        val coordinates = matchingRetailer.retailer.address.location()
        it.context?.let { context -> coordinates.toLocation().openMaps(context) }
      }
      phone.text = matchingRetailer.retailer.contact.phone
      phoneRow.visibility = View.GONE
      email.text = matchingRetailer.retailer.contact.email
      emailRow.visibility = View.GONE
      // This must run before the visibility changes so that those changes are animated as a fade.
      TransitionManager.beginDelayedTransition(itemView as ViewGroup, Fade(if (matchingRetailer.selected) Fade.IN else Fade.OUT))
      (listOf(address, phone, email).filter { it.text.isNotEmpty() }).forEach { (it.parent as View).visibility = if (matchingRetailer.selected) View.VISIBLE else View.GONE }
      itemView.isSelected = matchingRetailer.selected
      itemView.setOnClickListener { onClickListener(matchingRetailer) }
    }
  }

  private fun getHorizontalPadding(distanceValue: String): Int {
    // In order to align retailer names and the distance number the padding must be added to the view
    if (textWidth == -1f) textWidth = Paint().run {
      textSize = component.distance.textSize
      measureText("0")
    }
    val maxDigits = 5
    // The fold adds one digit width per element of 0..(5 - length), then halves the total. For
    // "123" that gives 3 widths / 2, or 1.5 digits. Six or more characters give an empty range and
    // zero padding.
    return ((0..(maxDigits - distanceValue.length)).fold(0f) { width, _ -> width + textWidth } / 2).toInt()
  }
}
