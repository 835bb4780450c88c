/*
 * Bundles the force, length, percent and temperature unit labels into one Parcelable value, with
 * each label in its own wrapper type.
 */
package de.daldarel.nfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NfcUnits(
    val force: NfcUnit.Force,
    val length: NfcUnit.Length,
    val percent: NfcUnit.Percent,
    val temperature: NfcUnit.Temperature
) : Parcelable {
    /**
     * Each subclass holds only its label, but the distinct types let the compiler reject a Length
     * passed where Force is expected.
     */
    sealed class NfcUnit(open val value: String) : Parcelable {
        @Parcelize
        data class Force(override val value: String) : NfcUnit(value)
        @Parcelize
        data class Length(override val value: String) : NfcUnit(value)
        @Parcelize
        data class Percent(override val value: String) : NfcUnit(value)
        @Parcelize
        data class Temperature(override val value: String) : NfcUnit(value)
        @Parcelize
        data class Voltage(override val value: String) : NfcUnit(value)
    }

    companion object {
        /**
         * A fixed sample set: kN, m, % and °C.
         */
        val MOCK = NfcUnits(NfcUnit.Force("kN"), NfcUnit.Length("m"), NfcUnit.Percent("%"), NfcUnit.Temperature("°C"))
    }
}
