/*
 * Shows the image button only while the navigation stack holds more than one entry: a size of 0 or
 * 1 gives GONE, and 2 gives VISIBLE.
 */
package de.pelnora.common.navigation

import android.view.View
import android.widget.ImageButton

internal object StackVisibility : (ImageButton, NavigationStackComponent.State) -> Unit {
    override fun invoke(imageButton: ImageButton, it: NavigationStackComponent.State) {
        imageButton.visibility =
                when (it.stack.size > 1) {
                    false -> View.GONE
                    true -> View.VISIBLE
                }
    }

}
