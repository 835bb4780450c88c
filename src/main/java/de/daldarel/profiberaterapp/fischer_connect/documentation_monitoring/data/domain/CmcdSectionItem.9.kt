package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Each subclass fixes its own type through the constructor. That is why type is not written to the
 * parcel.
 */
sealed class CmcdSectionItem(val type: Type) : Parcelable {
    /**
     * Lets callers check whether a required item has been filled in, without knowing the concrete
     * item kind.
     */
    interface IsMandatoryValueSet {
        fun isMandatory(): Boolean
        fun isSet(): Boolean
    }

    /**
     * isVisible defaults to true, so items built without it are treated as shown by isSet.
     */
    data class CmcdParameterItem(
        val id: ParameterId,
        val dependsOn: DependsOn?,
        val showForValues: List<ShowForValues>?,
        val hideForValues: List<HideForValues>?,
        val dataType: CmcdParameterType,
        val displayName: DisplayName,
        val value: String?,
        val values: List<String>?,
        val enumValues: List<CmcdParameterEnum>?,
        val metricalEnumValues: List<CmcdParameterEnum>?,
        val imperialEnumValues: List<CmcdParameterEnum>?,
        val selectableEnumValues: List<CmcdParameterEnum>?,
        val hiddenBy: HiddenBy?,
        val hidden: Hidden?,
        val autoCorrectEnabled: AutoCorrectEnabled?,
        val editable: Editable?,
        val printable: Printable?,
        val unit: Unit?,
        val hint: Hint?,
        val validationRegex: ValidationRegex?,
        val mandatory: Mandatory?,
        val maxLength: MaxLength?,
        val isVisible: Boolean = true
    ) : CmcdSectionItem(Type.PARAMETER), IsMandatoryValueSet {
        /**
         * Lists every constructor property. A new property has to be added here as well as to both
         * parcel methods.
         */
        override fun toString(): String {
            return "CmcdParameterItem(id=$id, dependsOn=$dependsOn, showForValues=$showForValues, hideForValues=$hideForValues, dataType=$dataType, displayName=$displayName, value=$value, values=$values, enumValues=$enumValues, metricalEnumValues=$metricalEnumValues, imperialEnumValues=$imperialEnumValues, selectableEnumValues=$selectableEnumValues, hiddenBy=$hiddenBy, hidden=$hidden, autoCorrectEnabled=$autoCorrectEnabled, editable=$editable, printable=$printable, unit=$unit, hint=$hint, validationRegex=$validationRegex, mandatory=$mandatory, maxLength=$maxLength, isVisible=$isVisible)"
        }

        /**
         * Field order here is the wire format and must match createFromParcel exactly. Each
         * nullable value is written as a presence flag (1 or 0) followed by its payload, so
         * adding, removing or reordering a field on only one side shifts every later read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            this.id.writeToParcel(out, flags)
            this.dependsOn?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            // Lists are written as flag 1, then size, then elements. An empty list is written as
            // 1, 0, so it comes back as an empty list and stays distinct from null.
            this.showForValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            this.hideForValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            // The enum is stored by constant name. Renaming a constant makes valueOf throw on a
            // parcel written with the old name.
            out.writeString(this.dataType.name)
            this.displayName.writeToParcel(out, flags)
            out.writeString(this.value)
            // writeStringList handles null on its own, so values has no presence flag here.
            // createStringArrayList restores null as null.
            out.writeStringList(this.values)
            this.enumValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            this.metricalEnumValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            this.imperialEnumValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            this.selectableEnumValues?.let {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { it.writeToParcel(out, flags) }
            } ?: out.writeInt(0)
            this.hiddenBy?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.hidden?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.autoCorrectEnabled?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.editable?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.printable?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.unit?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.hint?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.validationRegex?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.mandatory?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            this.maxLength?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            // isVisible is the last field written. The reader treats any nonzero int as true.
            out.writeInt(if (this.isVisible) 1 else 0)
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        override fun describeContents() = 0

        /**
         * A missing Mandatory or one whose value is not true counts as not mandatory.
         */
        override fun isMandatory(): Boolean {
            return mandatory?.let { it.value == true } ?: false
        }

        /**
         * Hidden items never count as set. Elvis binds tighter than ||, so this reads as "value is
         * non-empty, or values has at least one non-empty entry". With value "" and values ["",
         * "x"] the result is true; with values ["", ""] or null it is false.
         */
        override fun isSet(): Boolean {
            return isVisible && (value?.let { it.isNotEmpty() } ?: false || !values?.filter { value -> value.isNotEmpty() }
                .isNullOrEmpty())
        }

        /**
         * The companion is named CREATOR so it compiles to the static CREATOR field that the
         * platform looks up when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<CmcdParameterItem> {
            override fun createFromParcel(parcel: Parcel): CmcdParameterItem {
                return CmcdParameterItem(
                    id = ParameterId.CREATOR.createFromParcel(parcel),
                    dependsOn = when (parcel.readInt() == 0) {
                        // A zero flag means the writer stored null and no payload follows.
                        true -> null
                        false -> DependsOn.CREATOR.createFromParcel(parcel)
                    },
                    showForValues = when (parcel.readInt() == 0) {
                        true -> null
                        // The size is read only after a nonzero flag. This mirrors the writer,
                        // which emits the size only for a non-null list.
                        false -> parcel.readInt().let { size ->
                            mutableListOf<ShowForValues>().also { list ->
                                repeat(size) {
                                    list.add(ShowForValues.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    hideForValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<HideForValues>().also { list ->
                                repeat(size) {
                                    list.add(HideForValues.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    dataType = CmcdParameterType.valueOf(parcel.readString()!!),
                    displayName = DisplayName.CREATOR.createFromParcel(parcel),
                    value = parcel.readString(),
                    values = parcel.createStringArrayList(),
                    enumValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<CmcdParameterEnum>().also { list ->
                                repeat(size) {
                                    list.add(CmcdParameterEnum.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    metricalEnumValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<CmcdParameterEnum>().also { list ->
                                repeat(size) {
                                    list.add(CmcdParameterEnum.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    imperialEnumValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<CmcdParameterEnum>().also { list ->
                                repeat(size) {
                                    list.add(CmcdParameterEnum.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    selectableEnumValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<CmcdParameterEnum>().also { list ->
                                repeat(size) {
                                    list.add(CmcdParameterEnum.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    hiddenBy = when (parcel.readInt() == 0) {
                        true -> null
                        false -> HiddenBy.CREATOR.createFromParcel(parcel)
                    },
                    hidden = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Hidden.CREATOR.createFromParcel(parcel)
                    },
                    autoCorrectEnabled = when (parcel.readInt() == 0) {
                        true -> null
                        false -> AutoCorrectEnabled.CREATOR.createFromParcel(parcel)
                    },
                    editable = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Editable.CREATOR.createFromParcel(parcel)
                    },
                    printable = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Printable.CREATOR.createFromParcel(parcel)
                    },
                    unit = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Unit.CREATOR.createFromParcel(parcel)
                    },
                    hint = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Hint.CREATOR.createFromParcel(parcel)
                    },
                    validationRegex = when (parcel.readInt() == 0) {
                        true -> null
                        false -> ValidationRegex.CREATOR.createFromParcel(parcel)
                    },
                    mandatory = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Mandatory.CREATOR.createFromParcel(parcel)
                    },
                    maxLength = when (parcel.readInt() == 0) {
                        true -> null
                        false -> MaxLength.CREATOR.createFromParcel(parcel)
                    },
                    isVisible = parcel.readInt() != 0
                )
            }

            /**
             * The platform fills the returned array itself, so its slots start out null.
             */
            override fun newArray(size: Int): Array<CmcdParameterItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
