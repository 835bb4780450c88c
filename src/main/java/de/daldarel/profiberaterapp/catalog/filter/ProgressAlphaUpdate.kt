/*
 * Sets the layout to 40% opacity while the progress pair reports active, and back to full opacity
 * when progress is inactive or null.
 */
package de.daldarel.profiberaterapp.catalog.filter

import bolts.CancellationTokenSource
import org.jetbrains.anko._LinearLayout

internal object ProgressAlphaUpdate : (_LinearLayout, Pair<Boolean, CancellationTokenSource>?) -> Unit {
    override fun invoke(layout: _LinearLayout, progress: Pair<Boolean, CancellationTokenSource>?) {
        layout.alpha = if (progress?.first == true) 0.4f else 1f
    }
}
