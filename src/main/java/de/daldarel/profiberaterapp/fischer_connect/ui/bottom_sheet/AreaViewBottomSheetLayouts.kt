package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the current sheet can be written into a Bundle and restored with saved state.
 */
sealed class AreaViewBottomSheetLayouts : Parcelable {

    @Parcelize
    object None : AreaViewBottomSheetLayouts()

    @Parcelize
    data class ProtocolNavigationMenuSheetLayout(val protocolNavigationMenu: CdProtocolNavigationMenu) : AreaViewBottomSheetLayouts()

    @Parcelize
    data class SubViewSheetLayout(val subView: CdProtocolNavigationMenu) : AreaViewBottomSheetLayouts()

    @Parcelize
    data class NavigationMenuItemAction(val navigationMenuItem: CdProtocolNavigationMenuItem) : AreaViewBottomSheetLayouts()

    @Parcelize
    object PickAreaPlanSheetLayout : AreaViewBottomSheetLayouts()
}
