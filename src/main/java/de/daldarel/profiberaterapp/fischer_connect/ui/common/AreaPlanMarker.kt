/*
 * Models the markers placed on an area plan as a sealed family of five kinds, each pairing a typed
 * PoiNumber with a Poi position, a snippet, a title and two drawable resource ids. Each kind
 * writes itself to a Parcel in one fixed field order: number, poi, snippet, title, showIcon,
 * iconAdd. Its nested Creator reads the fields back in exactly that order, so a change to one side
 * must be matched on the other. Callers can treat any marker alike through the abstract properties
 * declared at the bottom of the base class.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import kotlinx.parcelize.parcelableCreator
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y

/**
 * The base class declares no CREATOR of its own, because each concrete subtype supplies one. This
 * suppression silences the lint check that expects one here.
 */
@SuppressLint("ParcelCreator")
sealed class AreaPlanMarker : Parcelable {

    /**
     * With all defaults, the marker has an UNDEFINED number, sits at (0.0, 0.0), has empty snippet
     * and title, and uses the assembly drawable for both icons.
     */
    data class IdentifiedProduct(
        val number: PoiNumber.IdentifiedProduct = PoiNumber.IdentifiedProduct.UNDEFINED,
        override val poi: Poi = Poi(X(0.0), Y(0.0)),
        private val _snippet: String = "",
        private val _title: String = "",
        override val showIcon: Int = R.drawable.ic_assembly_marker,
        override val iconAdd: Int = R.drawable.ic_assembly_marker
    ) : AreaPlanMarker() {

        /**
         * Because _snippet is a constructor property, it still takes part in the generated equals,
         * hashCode and copy, even though it is private.
         */
        override val snippet: String
            get() = _snippet

        override val title: String
            get() = _title

        override fun describeContents() = 0

        /**
         * The order written here is the contract that IdentifiedProductCreator reads back.
         * Reordering, adding or removing a field without changing the creator shifts every later
         * read onto the wrong bytes.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The number goes first, delegating to its own Parcelable implementation, so the
            // creator must read it first with that type's creator.
            number.writeToParcel(dest, flags)
            poi.writeToParcel(dest, flags)
            // The constructor types make these strings non-null, which is what lets the creator
            // read them back with !! without a null check.
            dest.writeString(_snippet)
            dest.writeString(_title)
            dest.writeInt(showIcon)
            dest.writeInt(iconAdd)
        }

        class IdentifiedProductCreator : Parcelable.Creator<IdentifiedProduct> {
            /**
             * parcelableCreator resolves the Creator of PoiNumber.IdentifiedProduct by its reified
             * type, mirroring number.writeToParcel. Poi.CREATOR then mirrors poi.writeToParcel
             * before the two strings and two ints are read.
             */
            override fun createFromParcel(source: Parcel) =
                IdentifiedProduct(
                    parcelableCreator<PoiNumber.IdentifiedProduct>().createFromParcel(source),
                    Poi.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )

            /**
             * Parcel uses this to build a typed array when reading many markers; its slots stay
             * null until they are filled.
             */
            override fun newArray(size: Int) = arrayOfNulls<IdentifiedProduct>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IdentifiedProduct> = IdentifiedProductCreator()
        }
    }

    /**
     * Same layout and parcel order as IdentifiedProduct; only the number type and the default
     * drawable differ.
     */
    data class Sensor(
        val number: PoiNumber.Sensor = PoiNumber.Sensor.UNDEFINED,
        override val poi: Poi = Poi(X(0.0), Y(0.0)),
        private val _snippet: String = "",
        private val _title: String = "",
        override val showIcon: Int = R.drawable.ic_sensor_marker,
        override val iconAdd: Int = R.drawable.ic_sensor_marker
    ) : AreaPlanMarker() {

        override val snippet: String
            get() = _snippet

        override val title: String
            get() = _title

        override fun describeContents() = 0

        /**
         * Must stay in the same order as SensorCreator.createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            number.writeToParcel(dest, flags)
            poi.writeToParcel(dest, flags)
            dest.writeString(_snippet)
            dest.writeString(_title)
            dest.writeInt(showIcon)
            dest.writeInt(iconAdd)
        }

        class SensorCreator : Parcelable.Creator<Sensor> {
            /**
             * Reads number, poi, snippet, title, showIcon and iconAdd, the same sequence
             * writeToParcel wrote.
             */
            override fun createFromParcel(source: Parcel) =
                Sensor(
                    parcelableCreator<PoiNumber.Sensor>().createFromParcel(source),
                    Poi.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<Sensor>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sensor> = SensorCreator()
        }
    }

    /**
     * Uses PoiNumber.FireStop for its number; otherwise identical in layout and parcel order to
     * the other kinds.
     */
    data class Firestop(
        val number: PoiNumber.FireStop = PoiNumber.FireStop.UNDEFINED,
        override val poi: Poi = Poi(X(0.0), Y(0.0)),
        private val _snippet: String = "",
        private val _title: String = "",
        override val showIcon: Int = R.drawable.ic_firestop_marker,
        override val iconAdd: Int = R.drawable.ic_firestop_marker
    ) : AreaPlanMarker() {

        override val snippet: String
            get() = _snippet

        override val title: String
            get() = _title

        override fun describeContents() = 0

        /**
         * Must stay in the same order as FirestopCreator.createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            number.writeToParcel(dest, flags)
            poi.writeToParcel(dest, flags)
            dest.writeString(_snippet)
            dest.writeString(_title)
            dest.writeInt(showIcon)
            dest.writeInt(iconAdd)
        }

        class FirestopCreator : Parcelable.Creator<Firestop> {
            override fun createFromParcel(source: Parcel) =
                Firestop(
                    parcelableCreator<PoiNumber.FireStop>().createFromParcel(source),
                    Poi.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<Firestop>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Firestop> = FirestopCreator()
        }
    }

    /**
     * Its default drawable is the same one IdentifiedProduct uses, so the icon alone does not tell
     * these two kinds apart; the subtype does.
     */
    data class Assembly(
        val number: PoiNumber.Assembly = PoiNumber.Assembly.UNDEFINED,
        override val poi: Poi = Poi(X(0.0), Y(0.0)),
        private val _snippet: String = "",
        private val _title: String = "",
        override val showIcon: Int = R.drawable.ic_assembly_marker,
        override val iconAdd: Int = R.drawable.ic_assembly_marker
    ) : AreaPlanMarker() {

        override val snippet: String
            get() = _snippet

        override val title: String
            get() = _title

        override fun describeContents() = 0

        /**
         * Must stay in the same order as AssemblyCreator.createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            number.writeToParcel(dest, flags)
            poi.writeToParcel(dest, flags)
            dest.writeString(_snippet)
            dest.writeString(_title)
            dest.writeInt(showIcon)
            dest.writeInt(iconAdd)
        }

        class AssemblyCreator : Parcelable.Creator<Assembly> {
            override fun createFromParcel(source: Parcel) =
                Assembly(
                    parcelableCreator<PoiNumber.Assembly>().createFromParcel(source),
                    Poi.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<Assembly>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Assembly> = AssemblyCreator()
        }

    }

    /**
     * Same layout and parcel order as the other kinds, with PoiNumber.Washer as its number type.
     */
    data class Washer(
        val number: PoiNumber.Washer = PoiNumber.Washer.UNDEFINED,
        override val poi: Poi = Poi(X(0.0), Y(0.0)),
        private val _snippet: String = "",
        private val _title: String = "",
        override val showIcon: Int = R.drawable.ic_washer_marker,
        override val iconAdd: Int = R.drawable.ic_washer_marker
    ) : AreaPlanMarker() {

        override val snippet: String
            get() = _snippet

        override val title: String
            get() = _title

        override fun describeContents() = 0

        /**
         * Must stay in the same order as WasherCreator.createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            number.writeToParcel(dest, flags)
            poi.writeToParcel(dest, flags)
            dest.writeString(_snippet)
            dest.writeString(_title)
            dest.writeInt(showIcon)
            dest.writeInt(iconAdd)
        }

        class WasherCreator : Parcelable.Creator<Washer> {
            override fun createFromParcel(source: Parcel) =
                Washer(
                    parcelableCreator<PoiNumber.Washer>().createFromParcel(source),
                    Poi.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<Washer>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Washer> = WasherCreator()
        }
    }

    /**
     * Every subtype backs snippet and title with private constructor fields and returns them
     * unchanged through these overrides.
     */
    abstract val snippet: String
    abstract val title: String
    abstract val poi: Poi
    /**
     * showIcon and iconAdd hold drawable resource ids; every subtype defaults both to the same
     * drawable.
     */
    abstract val showIcon: Int
    abstract val iconAdd: Int
}
