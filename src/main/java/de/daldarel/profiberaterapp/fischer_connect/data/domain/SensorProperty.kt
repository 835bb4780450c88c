package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Base type of all properties a sensor can carry
 *
 * @see Parcelable
 */
sealed class SensorProperty : Parcelable {

    /**
     * <p>
     * Domain model object representing the implementation of an enum property
     * </p>
     *
     * @property label [Label] The label of the [EnumProperty]
     * @property hint [Hint?] Additional information shown as tooltip [Optional]
     * @property unit [Unit?] The [Unit] of the [EnumProperty] [Optional]
     * @property value [Value?] The value of the [EnumProperty] [Optional]
     * @see Parcelable
     */
    data class EnumProperty(
        val label: Label,
        val hint: Hint? = null,
        val unit: Unit? = null,
        val value: Value? = null,
    ) : Parcelable {

        /**
         * Implementation for creating a parcel from a [EnumProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order written here is the parcel layout: label, then hint, unit and value.
            // createFromParcel reads in exactly this order, so reordering or adding a field means
            // changing both sides together.
            label.writeToParcel(parcel, flags)
            // Each nullable field is preceded by an int flag. 0 means the field is absent and
            // nothing follows; 1 means the field's own payload follows. The reader treats any
            // non-zero flag as present.
            if (hint == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                hint.writeToParcel(parcel, flags)
            }
            if (unit == null)

                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                unit.writeToParcel(parcel, flags)
            }
            if (value == null)

                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
        }

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a [EnumProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<EnumProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): EnumProperty =
                EnumProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    hint = if (parcel.readInt() == 0) null else parcelableCreator<Hint>().createFromParcel(parcel),
                    unit = if (parcel.readInt() == 0) null else parcelableCreator<Unit>().createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel)
                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<EnumProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * <p>
     * Domain model object representing the implementation of a number property
     * </p>
     *
     * @property label [Label] The label of the [NumberProperty]
     * @property unit [Units.Unit] The unit of the [NumberProperty]
     * @property value [Value?] The value of the [NumberProperty] [Optional]
     * @property optional [Optional] Whether the property is optional or not
     * @see Parcelable
     */
    data class NumberProperty(
        val label: Label,
        val value: Value? = null,
        val optional: Optional,
        val unit: Units.Unit,
    ) : SensorProperty() {

        /**
         * Implementation for creating a parcel from a [NumberProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The layout is label, the flagged value, optional, then unit. NumberProperty.CREATOR
            // reads the same sequence, so both must change together.
            label.writeToParcel(parcel, flags)
            if (value == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
            optional.writeToParcel(parcel, flags)
            // writeParcelable records the concrete class before the data, so the Units.Unit
            // subtype survives the round trip. The reader resolves that class with
            // NumberProperty's class loader, and its !! throws NullPointerException if this slot
            // holds null.
            parcel.writeParcelable(unit, flags)
        }

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a [NumberProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<NumberProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): NumberProperty =
                NumberProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                    optional = Optional.CREATOR.createFromParcel(parcel),
                    unit = parcel.readParcelable(NumberProperty::class.java.classLoader)!!
                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<NumberProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * <p>
     * Domain model object representing the implementation of a boolean property
     * </p>
     *
     * @property value [Boolean] Boolean value either true or false
     * @see Parcelable
     */
    data class BooleanProperty(val value: Boolean) : SensorProperty() {

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a parcel from a [BooleanProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // true is written as 1 and false as 0. createFromParcel maps any non-zero int to true.
            parcel.writeInt(if (value) 1 else 0)
        }

        /**
         * Implementation for creating a [BooleanProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<BooleanProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): BooleanProperty =
                BooleanProperty(parcel.readInt() != 0)

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<BooleanProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * <p>
     * Domain model object representing the implementation of a string property
     * </p>
     *
     * @property label [Label] The label of the [StringProperty]
     * @property value [Value?] The value of the [StringProperty] [Optional]
     * @property optional [Optional] Whether the property is optional or not
     * @see Parcelable
     */
    data class StringProperty(
        val label: Label,
        val value: Value? = null,
        val optional: Optional,
    ) : SensorProperty() {

        /**
         * Implementation for creating a parcel from a [StringProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The layout is label, the flagged value, then optional, and it must match the read
            // order in StringProperty.CREATOR.
            label.writeToParcel(parcel, flags)
            if (value == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
            optional.writeToParcel(parcel, flags)
        }

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a [StringProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<StringProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): StringProperty =
                StringProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                    optional = Optional.CREATOR.createFromParcel(parcel)

                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<StringProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Property that carries its own optional value plus a list of EnumProperty entries. The parcel
     * layout is label, the flagged value, optional, the number of entries, then each entry.
     */
    data class DropDownProperty(
        val label: Label,
        val value: Value? = null,
        val optional: Optional,
        val enums: List<EnumProperty>
    ) : SensorProperty() {

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a parcel from a [DropDownProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            label.writeToParcel(parcel, flags)
            if (value == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
            optional.writeToParcel(parcel, flags)
            // The count goes before the elements so the reader can build List(count) and call
            // EnumProperty.CREATOR that many times. An empty list writes only 0 and reads back as
            // an empty list.
            parcel.writeInt(enums.size)
            // EnumProperty implements Parcelable directly rather than extending SensorProperty,
            // and it is written here without a class name. The reader therefore has to know the
            // type and call EnumProperty.CREATOR itself.
            enums.forEach { it.writeToParcel(parcel, flags) }
        }

        /**
         * Implementation for creating a [DropDownProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<DropDownProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): DropDownProperty =
                DropDownProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                    optional = Optional.CREATOR.createFromParcel(parcel),
                    enums = List(parcel.readInt()) { EnumProperty.CREATOR.createFromParcel(parcel) }
                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<DropDownProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * <p>
     * Domain model object representing the implementation of a positive integer property
     * </p>
     *
     * @property label [Label] The label of the [PositiveIntProperty]
     * @property unit [Units.Unit] The unit of the [PositiveIntProperty]
     * @property value [Value?] The value of the [PositiveIntProperty] [Optional]
     * @property optional [Optional] Whether the property is optional or not
     * @see Parcelable
     */
    data class PositiveIntProperty(
        val label: Label,
        val value: Value? = null,
        val optional: Optional,
        val unit: Units.Unit,
    ) : SensorProperty() {

        /**
         * Implementation for creating a parcel from a [PositiveIntProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This is the same layout as NumberProperty: label, the flagged value, optional, then
            // unit. The read order in PositiveIntProperty.CREATOR must match it.
            label.writeToParcel(parcel, flags)
            if (value == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
            optional.writeToParcel(parcel, flags)
            // The concrete Units.Unit class is recorded with the data and resolved through
            // PositiveIntProperty's class loader on read. A null in this slot makes the reader's
            // !! throw.
            parcel.writeParcelable(unit, flags)
        }

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a [PositiveIntProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<PositiveIntProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): PositiveIntProperty =
                PositiveIntProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                    optional = Optional.CREATOR.createFromParcel(parcel),
                    unit = parcel.readParcelable(PositiveIntProperty::class.java.classLoader)!!
                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<PositiveIntProperty?> =
                arrayOfNulls(size)
        }

    }

    /**
     * Property with the same fields as DropDownProperty plus an optional reported. The parcel
     * layout is label, the flagged value, optional, the flagged reported, the number of enum
     * entries, then each entry.
     */
    data class SelectProperty(
        val label: Label,
        val value: Value? = null,
        val optional: Optional,
        val reported: Reported? = null,
        val enums: List<EnumProperty>
    ) : SensorProperty() {

        /**
         * See [Parcelable] interface for reference
         */
        override fun describeContents(): Int =
            0

        /**
         * Implementation for creating a parcel from a [SelectProperty]
         * See [Parcelable] interface for reference
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            label.writeToParcel(parcel, flags)
            if (value == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
            optional.writeToParcel(parcel, flags)
            // reported uses the same 0/1 presence flag. It sits between optional and the enum
            // count, which is where SelectProperty.CREATOR expects it.
            if (reported == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                reported.writeToParcel(parcel, flags)
            }
            parcel.writeInt(enums.size)
            enums.forEach { it.writeToParcel(parcel, flags) }
        }

        /**
         * Implementation for creating a [SelectProperty] from a parcel
         * See [Parcelable] interface for reference
         */
        companion object CREATOR : Parcelable.Creator<SelectProperty> {
            /**
             * See [Parcelable] interface for reference
             */
            override fun createFromParcel(parcel: Parcel): SelectProperty =
                SelectProperty(
                    label = Label.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else Value.CREATOR.createFromParcel(parcel),
                    optional = Optional.CREATOR.createFromParcel(parcel),
                    reported = if (parcel.readInt() == 0) null else Reported.CREATOR.createFromParcel(
                        parcel
                    ),
                    enums = List(parcel.readInt()) { EnumProperty.CREATOR.createFromParcel(parcel) }
                )

            /**
             * See [Parcelable] interface for reference
             */
            override fun newArray(size: Int): Array<SelectProperty?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Sample instances that are created once, when the companion is first accessed, and shared by
     * every caller.
     */
    companion object {
        /**
         * <p>
         * Implementation of a mock [NumberProperty]
         * </p>
         *
         * @see NumberProperty
         */
        val MOCK = NumberProperty(
            label = Label("Label"),
            value = Value("100"),
            optional = Optional(true),
            unit = Units.Unit.Percent("%")
        )

        /**
         * <p>
         * Implementation of a mock [StringProperty]
         * </p>
         *
         * @see StringProperty
         */
        val MOCK_NAME = StringProperty(
            label = Label("Name"),
            value = Value("Ankername"),
            optional = Optional(true)
        )

        /**
         * The last option has no value, so its value field is written with a 0 flag and reads back
         * as null.
         */
        val MOCK_ENVIRONMENT = DropDownProperty(
            label = Label("Anwendungsbedingungen"),
            value = Value("HighlyCorrosiveAreas"),
            optional = Optional(true),
            enums = listOf(
                EnumProperty(
                label = Label("Innenbereich"),
                value = Value("DryInterior")
            ),
                EnumProperty(
                label = Label("Feuchtraum / Außenbereich"),
                value = Value("DampAreas")
            ),
                EnumProperty(
                label = Label("Keine Angabe"),
            ))
        )
    }
}
