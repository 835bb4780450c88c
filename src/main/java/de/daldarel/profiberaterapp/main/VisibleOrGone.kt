/*
 * Maps true to View.VISIBLE and false to View.GONE, never to INVISIBLE.
 */
package de.daldarel.profiberaterapp.main

import android.view.View

internal object VisibleOrGone : (Boolean) -> Int {
    override fun invoke(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }
}
