/*
 * Supplies what the back-press helpers read: the open mode and a change check.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel.common

interface HasBackPressHandling {
    val openMode: OpenMode
    fun havePropertiesChanged(): Boolean
}
