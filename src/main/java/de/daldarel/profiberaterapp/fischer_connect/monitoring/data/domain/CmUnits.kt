/*
 * Holds one typed unit per measured quantity in a parcelable object; the companion Default
 * supplies a fixed symbol for each of the five quantities.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units.Unit
import kotlinx.parcelize.Parcelize

@Stable
@Parcelize
class CmUnits(
    val temperature: Unit.Temperature,
    val force: Unit.Force,
    val length: Unit.Length,
    val torque: Unit.Torque,
    val percent: Unit.Percent,
) : Parcelable {
    companion object {
        /**
         * Each slot has its own Unit subtype, so a temperature unit cannot be passed where a force
         * unit is expected.
         */
        val Default: CmUnits = CmUnits(
            temperature = Unit.Temperature("°C"),
            force = Unit.Force("kN"),
            length = Unit.Length("m"),
            torque = Unit.Torque("Nm"),
            percent = Unit.Percent("%"),
        )
    }
}
