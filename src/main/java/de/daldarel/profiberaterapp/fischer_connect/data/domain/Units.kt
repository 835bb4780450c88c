/*
 * Groups the unit labels for force, length, percent, temperature and torque into one Parcelable
 * value. Each label is wrapped in its own subtype of the nested sealed Unit class, so a label of
 * one kind can't be passed where another is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Units(
    val force: Unit.Force,
    val length: Unit.Length,
    val percent: Unit.Percent,
    val temperature: Unit.Temperature,
    val torque: Unit.Torque
) : Parcelable {
    sealed class Unit(open val value: String) : Parcelable{
        @Parcelize
        data class Force(override val value: String) : Unit(value)

        @Parcelize
        data class Length(override val value: String) : Unit(value)

        /**
         * Only Percent has a default label, so Percent() with no argument yields "%".
         */
        @Parcelize
        data class Percent(override val value: String = "%") : Unit(value)

        @Parcelize
        data class Temperature(override val value: String) : Unit(value)

        @Parcelize
        data class Torque(override val value: String) : Unit(value)

        @Parcelize
        data class Voltage(override val value: String) : Unit(value)
    }

    companion object {
        /**
         * A fixed sample set of labels; for example, force reads "kN" and torque reads "Nm".
         */
        val MOCK: Units = Units(
            force = Unit.Force("kN"),
            length = Unit.Length("m"),
            percent = Unit.Percent("%"),
            temperature = Unit.Temperature("°C"),
            torque = Unit.Torque("Nm")
        )
    }

}
