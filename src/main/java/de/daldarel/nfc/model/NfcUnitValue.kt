package de.daldarel.nfc.model

import android.os.Parcelable
import de.daldarel.nfc.model.NfcUnits.NfcUnit
import kotlinx.parcelize.Parcelize

sealed class NfcUnitValue : Parcelable {
    @Parcelize
    data class Percent(
        val value: Double,
        val unit: NfcUnit.Percent,
    ) : NfcUnitValue()

    @Parcelize
    data class Force(
        val value: Double,
        val unit: NfcUnit.Force,
    ) : NfcUnitValue()

    /**
     * The unit defaults to degrees Celsius when the caller omits it.
     */
    @Parcelize
    data class Temperature(
        val value: Double,
        val unit: NfcUnit.Temperature = NfcUnit.Temperature("\u00b0C"),
    ) : NfcUnitValue()

    @Parcelize
    data class Voltage(
        val value: Int,
        val unit: NfcUnit.Voltage = NfcUnit.Voltage("\u00b5VV"),
    ) : NfcUnitValue()

    /**
     * This holds an Int but reuses the Force unit type.
     */
    @Parcelize
    data class TorqueInt(
        val value: Int,
        val unit: NfcUnit.Force,
    ) : NfcUnitValue()

    @Parcelize
    data class Lenght(
        val value: Double,
        val unit: NfcUnit.Length,
    ) : NfcUnitValue()
}
