/*
 * Defines which bottom sheet the screen shows, either nothing, a cartridge picker or an enum
 * parameter picker, as parcelable states, with each picker holding the callback that receives the
 * user's choice.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateValue

import kotlinx.parcelize.Parcelize

sealed interface BottomSheetLayout : Parcelable {
    @Parcelize
    object None : BottomSheetLayout

    @Parcelize
    data class ChangeCartridge(
        val cartridges: List<MortarFixComputeCartridge>,
        val selectedCartridge: MortarFixComputeCartridge,
        val onChangeCartridge: (MortarFixComputeCartridge) -> Unit
    ) : BottomSheetLayout

    @Parcelize
    data class SelectEnumParameter(
        val parameterData: ParameterData.EnumParameterData,
        val onChangeParameter: (UpdateValue.ParameterValue.EnumParameterValue) -> Unit
    ) : BottomSheetLayout
}
