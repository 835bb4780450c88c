/*
 * Shows a circled down arrow on the image when expanded is true, and a circled up arrow otherwise.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.ImageView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.setImageResource

internal object ExpandIndicatorImage : Function2<ImageView, Boolean, Unit> {

    override fun invoke(image: ImageView, expanded: Boolean) {
        image.setImageResource(when (expanded) {
            true -> R.drawable.ic_circled_arrow_down
            else -> R.drawable.ic_circled_arrow_up
        })
    }
}
