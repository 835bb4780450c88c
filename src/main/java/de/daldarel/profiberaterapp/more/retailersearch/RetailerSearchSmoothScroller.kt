/*
 * List scroller that aligns the target row with the top edge of the list.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class RetailerSearchSmoothScroller(context: Context) : LinearSmoothScroller(context) {
  override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
