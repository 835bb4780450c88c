/*
 * Holds one heartbeat interval option as five wrapped fields, shows it to UI code through
 * TitledValue, and passes it between Android components with hand-written Parcelable code.
 * writeToParcel has each field write itself in a fixed order, and HeartbeatIntervalCreator reads
 * the fields back with their own creators in that same order. A Parcel carries no field names, so
 * the two orders must always change together.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TitledValue
import kotlinx.parcelize.parcelableCreator

data class HeartbeatInterval(
    val default: Default,
    val hint: Hint,
    val interval: Interval,
    val label: Label,
    val unit: Unit
) : Parcelable, TitledValue {

    /**
     * The TitledValue mapping crosses names: title comes from unit, value from label and
     * description from hint, while default and interval are not shown through it.
     */
    override val title: String get() = unit.value
    override val value: String get() = label.value
    override val description: String get() = hint.value

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HeartbeatInterval> = HeartbeatIntervalCreator()

        val MOCK = HeartbeatInterval(
            default = Default(false),
            hint = Hint("Hint"),
            interval = Interval(86400),
            label = Label("Label"),
            unit = Unit("Unit"),
        )

        /**
         * Three entries, and only the first one has its default flag set.
         */
        val MOCKS = listOf(
            MOCK.copy(default = Default(true)), MOCK, MOCK
        )
    }

    class HeartbeatIntervalCreator : Parcelable.Creator<HeartbeatInterval> {
        /**
         * The reads must follow writeToParcel's order: default, hint, interval, label, unit.
         */
        override fun createFromParcel(parcel: Parcel): HeartbeatInterval {
            return HeartbeatInterval(
                default = parcelableCreator<Default>().createFromParcel(parcel),
                hint = parcelableCreator<Hint>().createFromParcel(parcel),
                interval = Interval.CREATOR.createFromParcel(parcel),
                label = Label.CREATOR.createFromParcel(parcel),
                unit = parcelableCreator<Unit>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<HeartbeatInterval?> {
            return Array(size) { null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        default.writeToParcel(parcel, flags)
        hint.writeToParcel(parcel, flags)
        interval.writeToParcel(parcel, flags)
        label.writeToParcel(parcel, flags)
        unit.writeToParcel(parcel, flags)
    }
}
