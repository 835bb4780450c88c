package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmUnits

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.parcelize.Parcelize

/** A numeric value together with its unit. */
sealed class UnitValue : Parcelable {
    /** Formats the value with at most one decimal place, followed by its unit. */
    fun displayValue(): String {
        // The when is exhaustive over the sealed subclasses, so a new subclass will not compile
        // until it gets a branch here.
        return when (this) {
            is Force -> "${formatter().format(value)} ${unit.value}"
            is Length -> "${formatter().format(value)} ${unit.value}"
            is Percent -> "${formatter().format(value)} ${unit.value}"
            is Temperature -> "${formatter().format(value)} ${unit.value}"
            is Torque -> "${formatter().format(value)} ${unit.value}"
            is TorqueInt -> "${formatter().format(value)} ${unit.value}"
            is Voltage -> "${formatter().format(value)} ${unit.value}"
        }
    }

    /**
     * The default unit is read from CmUnits.Default each time a Force is created without one.
     */
    @Parcelize
    data class Force(val value: Double, val unit: Units.Unit.Force = CmUnits.Default.force) : UnitValue()

    @Parcelize
    data class Length(val value: Double, val unit: Units.Unit.Length) : UnitValue()

    @Parcelize
    data class Percent(val value: Double, val unit: Units.Unit.Percent) : UnitValue()

    @Parcelize
    data class Temperature(val value: Double, val unit: Units.Unit.Temperature = Units.Unit.Temperature("\u00b0C")) :
        UnitValue()

    @Parcelize
    data class Torque(val value: Double, val unit: Units.Unit.Torque) : UnitValue()

    @Parcelize
    data class TorqueInt(val value: Int, val unit: Units.Unit.Force) : UnitValue()

    @Parcelize
    data class Voltage(val value: Int, val unit: Units.Unit.Voltage = Units.Unit.Voltage("\u00b5VV")) : UnitValue()

    companion object {
        /**
         * Returns a new formatter on each call because DecimalFormat instances are not
         * thread-safe. "0.#" keeps at most one decimal and drops a trailing zero, and the
         * separator follows the locale: 12.34 gives "12.3" (English) or "12,3" (German), and 5.0
         * gives "5".
         */
        fun formatter(locale: Locale = Locale.getDefault()): DecimalFormat =
            DecimalFormat("0.#", DecimalFormatSymbols.getInstance(locale))
    }
}
