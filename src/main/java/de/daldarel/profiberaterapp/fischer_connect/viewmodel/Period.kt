/*
 * Models the selectable time ranges for telemetry: five fixed singleton ranges that end now, plus
 * one user-defined range that carries its own bounds. On the fixed objects, from and to are
 * getters, so each read builds a new Calendar from the current clock. Every variant is Parcelable.
 * A fixed object writes a single int and is restored as the same singleton, while Custom writes
 * its five fields and reads them back in that order. The companion maps a resource id back to a
 * period and lists every choice.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateUtils
import de.daldarel.profiberaterapp.R
import java.util.Calendar

/**
 * Model for the time range and number of expected telemetry values.
 */
sealed interface Period : Parcelable {

    /**
     * The fixed ranges build title from a localized resource with the span as argument; shortTitle
     * returns a literal, untranslated string.
     */
    fun title(context: Context): String
    fun shortTitle(context: Context): String
    /**
     * The resource id that valueById matches to find the fixed singleton.
     */
    val id: Int
    val from: Calendar
    val to: Calendar
    /**
     * Expected number of telemetry values in the range; every fixed range uses 100 per day of
     * span.
     */
    val telemetryValues: Int
    /**
     * Rank of the range: the fixed ranges use 0 to 4 and Custom defaults to 5.
     */
    val order: Int

    /**
     * The static subset of [Period] to represent some time ranges.
     */
    sealed interface Defined : Period {

        object Hours24 : Defined {

            override val id get() = R.id.periode_24h
            /**
             * Recomputed on each access as the current time minus 86,400,000 ms, so two reads can
             * differ slightly.
             */
            override val from get() = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS
            }
            override val to get() = Calendar.getInstance()

            override fun title(context: Context) =
                context.getString(R.string.fc_time_range_hours, 24)

            override fun shortTitle(context: Context) = "24h"

            override val order get() = 0
            override val telemetryValues get() = 100
            override fun describeContents() = 0
            /**
             * Writes a single marker int, because the singleton has no state to save.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hours24> {
                // The read consumes the marker so the parcel position stays aligned, and its value
                // is ignored so the same singleton instance comes back.
                override fun createFromParcel(source: Parcel) = source.readInt().let { Hours24 }
                override fun newArray(size: Int) = arrayOfNulls<Hours24>(size)
            }
        }

        object Days3 : Defined {

            override val id get() = R.id.periode_3d
            override val from get() = Calendar.getInstance().apply {
                // Three days back: now minus 3 × 86,400,000 = 259,200,000 ms.
                timeInMillis = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS
            }
            override val to get() = Calendar.getInstance()

            override fun title(context: Context) =
                context.getString(R.string.fc_time_range_days, 3)

            override fun shortTitle(context: Context) = "3d"

            override val order get() = 1
            /**
             * 3 days × 100 per day = 300.
             */
            override val telemetryValues get() = 300
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            @JvmField
            val CREATOR = object : Parcelable.Creator<Days3> {
                override fun createFromParcel(source: Parcel) = source.readInt().let { Days3 }
                override fun newArray(size: Int) = arrayOfNulls<Days3>(size)
            }
        }

        object Days7 : Defined {

            override val id get() = R.id.periode_7d
            override val from get() = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis() - 7 * DateUtils.DAY_IN_MILLIS
            }
            override val to get() = Calendar.getInstance()

            override fun title(context: Context) =
                context.getString(R.string.fc_time_range_days, 7)

            override fun shortTitle(context: Context) = "1w"

            override val order get() = 2
            /**
             * 7 days × 100 per day = 700.
             */
            override val telemetryValues get() = 700
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            @JvmField
            val CREATOR = object : Parcelable.Creator<Days7> {
                override fun createFromParcel(source: Parcel) = source.readInt().let { Days7 }
                override fun newArray(size: Int) = arrayOfNulls<Days7>(size)
            }
        }

        object Days30 : Defined {

            override val id get() = R.id.periode_30d
            override val from get() = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis() - 30 * DateUtils.DAY_IN_MILLIS
            }
            override val to get() = Calendar.getInstance()

            override fun title(context: Context) =
                context.getString(R.string.fc_time_range_days, 30)

            override fun shortTitle(context: Context) = "1m"

            override val order get() = 3
            /**
             * 30 days × 100 per day = 3000.
             */
            override val telemetryValues get() = 3000
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            @JvmField
            val CREATOR = object : Parcelable.Creator<Days30> {
                override fun createFromParcel(source: Parcel) = source.readInt().let { Days30 }
                override fun newArray(size: Int) = arrayOfNulls<Days30>(size)
            }
        }

        object Days90 : Defined {

            override val id get() = R.id.periode_90d
            override val from get() = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis() - 90 * DateUtils.DAY_IN_MILLIS
            }
            override val to get() = Calendar.getInstance()

            override fun title(context: Context) =
                context.getString(R.string.fc_time_range_days, 90)

            override fun shortTitle(context: Context) = "3m"

            override val order get() = 4
            /**
             * 90 days × 100 per day = 9000.
             */
            override val telemetryValues get() = 9000
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            @JvmField
            val CREATOR = object : Parcelable.Creator<Days90> {
                override fun createFromParcel(source: Parcel) = source.readInt().let { Days90 }
                override fun newArray(size: Int) = arrayOfNulls<Days90>(size)
            }
        }
    }

    /**
     * A user-chosen range held as a data class, so equality compares all five fields. By default
     * it spans the last three days, expects 100 values and ranks after the fixed ranges.
     */
    data class Custom(
        override val id: Int = staticId,
        override val from: Calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS
        },
        override val to: Calendar = Calendar.getInstance(),
        override val telemetryValues: Int = 100,
        override val order: Int = 5
    ) : Period {

        override fun title(context: Context) =
            context.getString(R.string.fc_time_range_user)

        override fun shortTitle(context: Context) = "user"

        override fun describeContents() = 0

        // Fields are written as id, from, to, telemetryValues, order. createFromParcel must read
        // them in exactly this order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeSerializable(from)
            dest.writeSerializable(to)
            dest.writeInt(telemetryValues)
            dest.writeInt(order)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Custom> {
                // Reads the fields in the same order writeToParcel used, casting both serialized
                // values back to Calendar.
                override fun createFromParcel(source: Parcel) = Custom(
                    source.readInt(),
                    source.readSerializable() as Calendar,
                    source.readSerializable() as Calendar,
                    source.readInt(),
                    source.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<Custom>(size)
            }

            /**
             * Default id of Custom; valueById has no branch for it, so it falls through to the
             * else case.
             */
            val staticId = R.id.periode_custom
        }
    }

    companion object {
        /**
         * For example, valueById(R.id.periode_7d) returns Days7. Any other id, including staticId,
         * yields a new Custom with default bounds, so bounds the user chose are not recovered by
         * id.
         */
        fun valueById(id: Int): Period = when (id) {
            Defined.Hours24.id -> Defined.Hours24
            Defined.Days3.id -> Defined.Days3
            Defined.Days7.id -> Defined.Days7
            Defined.Days30.id -> Defined.Days30
            Defined.Days90.id -> Defined.Days90
            else -> Custom()
        }

        /**
         * Each call creates a fresh Custom. It is listed first even though its order is 5,
         * followed by the fixed ranges by ascending order 0 to 4.
         */
        fun values(): List<Period> = listOf(
            Custom(),
            Defined.Hours24,
            Defined.Days3,
            Defined.Days7,
            Defined.Days30,
            Defined.Days90,
        )
    }
}
