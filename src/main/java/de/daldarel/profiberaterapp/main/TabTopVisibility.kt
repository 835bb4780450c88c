/*
 * Hides the top tab element only while tab 0 is selected and the flag is false; otherwise it is
 * visible.
 */
package de.daldarel.profiberaterapp.main

import android.view.View

private class TabTopVisibility(
    private val state: MainActivity.State
) : (Boolean) -> Int {
    override fun invoke(visibility: Boolean): Int = if (state.selectedTab == 0 && visibility.not()) View.GONE else View.VISIBLE
}
