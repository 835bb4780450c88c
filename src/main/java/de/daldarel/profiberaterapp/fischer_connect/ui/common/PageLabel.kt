/*
 * Maps a page index to a string item key, so 3 becomes "Page-3".
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

internal fun PageLabel(): (Int) -> Any {
    return { page -> "Page-$page" }
}
