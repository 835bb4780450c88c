/*
 * Defines one parcelable UI event that CdEditSiteViewModel can use to close its bottom sheet.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface CanCloseBottomSheet : Parcelable, CdEditSiteViewModel.Event.Ui {
    @Parcelize
    object CloseBottomSheet : CanCloseBottomSheet
}
