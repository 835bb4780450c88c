/*
 * Signal to close the bottom sheet, modelled as a sealed type with a single object.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface HasBottomSheet {
    object CloseBottomSheet : HasBottomSheet
}
