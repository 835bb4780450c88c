/*
 * Defines hour counts for fixed time spans and a parcelable sealed set of time ranges built from
 * them, plus a cap on history length. Each range carries its hour span and a short numeric prefix.
 * Calling display(suffix) returns a copy whose label joins that prefix and the suffix. Because the
 * class is sealed, the when in display must cover every subtype.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

object IoTConfigComponent {
    const val DAY_IN_HOURS = 24
    const val WEEK_IN_HOURS = 168
    /**
     * A month counts as 30 days (720 = 30 × 24), a quarter as three such months, and a year as 365
     * days (8760 / 24).
     */
    const val MONTH_IN_HOURS = 720
    const val QUARTER_IN_HOURS = 2160
    const val YEAR_IN_HOURS = 8760

    // max value count histories
    const val MAX_TELEMETRY_VALUES = 100

    sealed class TimeRange : Parcelable {
        /**
         * The label is empty by default and is filled only through display(suffix).
         */
        abstract val display: String
        abstract val hours: Int
        abstract val prefix: String

        @Parcelize
        data class Day(
            override val display: String = "",
            override val hours: Int = DAY_IN_HOURS,
            override val prefix: String = DAY_IN_HOURS.toString()
        ) : TimeRange()

        @Parcelize
        data class Week(
            override val display: String = "",
            override val hours: Int = WEEK_IN_HOURS,
            override val prefix: String = (WEEK_IN_HOURS / DAY_IN_HOURS).toString()
        ) : TimeRange()

        @Parcelize
        data class Month(
            override val display: String = "",
            override val hours: Int = MONTH_IN_HOURS,
            override val prefix: String = (MONTH_IN_HOURS / DAY_IN_HOURS).toString()
        ) : TimeRange()

        @Parcelize
        data class Quarter(
            override val display: String = "",
            override val hours: Int = QUARTER_IN_HOURS,
            override val prefix: String = (QUARTER_IN_HOURS / MONTH_IN_HOURS).toString()
        ) : TimeRange()

        @Parcelize
        data class Year(
            override val display: String = "",
            override val hours: Int = YEAR_IN_HOURS,
            override val prefix: String = "1"
        ) : TimeRange()

        /**
         * Builds "$prefix $suffix"; for example, Month with suffix s yields "30 s". Each branch
         * returns a new copy rather than changing this instance, since display is a val.
         */
        fun display(suffix: String): TimeRange {
            val displays = "$prefix $suffix"
            return when (this) {
                is Day -> this.copy(display = displays)
                is Week -> this.copy(display = displays)
                is Month -> this.copy(display = displays)
                is Quarter -> this.copy(display = displays)
                is Year -> this.copy(display = displays)
            }
        }
    }
}
