/*
 * Models the items that make up a section of a documentation form as a sealed, Parcelable class
 * hierarchy, with one immutable data class per kind of item. Every item carries a ParameterId,
 * optional dependsOn, showForValues and hideForValues rules, and an isVisible flag. The base class
 * adds change detection against another item and copy helpers that swap visibility, site role or
 * value. Most subclasses get their parcel code from @Parcelize, while CmcdParameterItem and
 * CdFirestopProductsItem write and read their fields by hand in a fixed order with 0/1 presence
 * flags. Picture items turn picture ids into remote addresses according to a SectionContext.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentPictureType
import de.daldarel.profiberaterapp.util.ParcelableEither
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize
import android.os.Parcel
import android.net.Uri
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import kotlinx.collections.immutable.toPersistentList
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import kotlinx.parcelize.parcelableCreator

/**
 * Each subclass passes its Type up to this constructor instead of declaring it in its own primary
 * constructor, so data class equals, hashCode and copy ignore it.
 */
sealed class CmcdSectionItem(open val type: CmcdSectionItem.Type) : Parcelable {

    abstract val id: ParameterId
    abstract val dependsOn: DependsOn?
    abstract val showForValues: List<ShowForValues>?
    abstract val hideForValues: List<HideForValues>?
    abstract val isVisible: Boolean

    /**
     * True for every item except a CmcdParameterItem of data type Boolean, whose result follows
     * ynToBoolean. Both when expressions are exhaustive without an else, so a new subclass or a
     * new CmcdParameterType constant will not compile until it gets a branch here.
     */
    val isHiddenByThisVisible: Boolean
        get() {
            return when (this) {
                is CdFirestopPicturesItem -> true
                is CdFirestopProductsItem -> true
                is CdFirestopStatusItem -> true
                is CdHintItem -> true
                is CdImageItem -> true
                is CdPdfItem -> true
                is CdPictureItem -> true
                is CdPicturesItem -> true
                is CdSignatureItem -> true
                is CdTableItem -> true
                is CdTitleItem -> true
                is CmcdParameterItem -> when (dataType) {
                    CmcdParameterType.Date -> true
                    CmcdParameterType.DateTime -> true
                    CmcdParameterType.DropDown -> true
                    CmcdParameterType.Email -> true
                    CmcdParameterType.MultiDropDown -> true
                    CmcdParameterType.Number -> true
                    CmcdParameterType.Phone -> true
                    CmcdParameterType.PositiveInt -> true
                    CmcdParameterType.Select -> true
                    CmcdParameterType.String -> true
                    CmcdParameterType.Time -> true
                    CmcdParameterType.Text -> true
                    CmcdParameterType.URL -> true
                    CmcdParameterType.UUID -> true
                    CmcdParameterType.MonthYear -> true
                    CmcdParameterType.YesNo -> true
                    // Example: value "y" gives true, while "n", "Y" or null give false.
                    CmcdParameterType.Boolean -> ynToBoolean()
                    CmcdParameterType.StrengthClass -> true
                    CmcdParameterType.UNIT -> true
                    CmcdParameterType.Fallback -> true
                }

                is CmcdSeparatorItem -> true
            }
        }

    /**
     * Reports whether this item differs from item, and each kind compares only the field listed
     * for it. The other item is safe-cast to the same subclass, so an item of a different subclass
     * yields null and counts as changed unless this item's compared field is null too.
     */
    fun findChanges(item: CmcdSectionItem): Boolean {
        // Never returns null despite its Boolean? type; the == true after the when turns the
        // combined result into a plain Boolean.
        fun <T> changed(old: T, new: T): Boolean? = when {
            old != new -> true
            else -> false
        }

        // Example for a parameter: values "a" and "a" give false, "a" and "b" give true, and null
        // and null give false. Products are compared as sets, so [A, B] against [B, A] or [A, A,
        // B] is no change. Hint, image, separator and title items never report a change.
        return when (this) {
            // Any picture taken counts as a change
            is CdFirestopPicturesItem -> uriPictures().isNotEmpty()
            is CdFirestopProductsItem -> changed(
                productValues.toSet(),
                (item as? CdFirestopProductsItem)?.productValues?.toSet()
            )

            is CdFirestopStatusItem -> changed(
                value,
                (item as? CdFirestopStatusItem)?.value
            )

            is CdHintItem -> false
            is CdImageItem -> false
            is CdPdfItem -> changed(value, (item as? CdPdfItem)?.value)
            is CdPictureItem -> changed(available, (item as? CdPictureItem)?.available)
            is CdPicturesItem -> changed(
                pictureIds, (item as? CdPicturesItem)?.pictureIds
            )

            is CdSignatureItem -> changed(available, (item as? CdSignatureItem)?.available)
            is CdTableItem -> changed(
                columns.toTableMap(),
                (item as? CdTableItem)?.columns?.toTableMap()
            )

            is CmcdParameterItem -> changed(
                value,
                (item as? CmcdParameterItem)?.value
            )

            is CmcdSeparatorItem -> false
            is CdTitleItem -> false
        } == true
    }

    /**
     * Returns a new instance of the same subclass with only isVisible replaced and leaves the
     * receiver as it is. The when is exhaustive over the sealed subclasses, so a new subclass
     * needs its own branch here.
     */
    fun copyVisibility(isVisible: Boolean): CmcdSectionItem = when (this) {
        is CdFirestopPicturesItem -> copy(isVisible = isVisible)
        is CdFirestopProductsItem -> copy(isVisible = isVisible)
        is CdFirestopStatusItem -> copy(isVisible = isVisible)
        is CdHintItem -> copy(isVisible = isVisible)
        is CdImageItem -> copy(isVisible = isVisible)
        is CdPdfItem -> copy(isVisible = isVisible)
        is CdPictureItem -> copy(isVisible = isVisible)
        is CdPicturesItem -> copy(isVisible = isVisible)
        is CdSignatureItem -> copy(isVisible = isVisible)
        is CdTableItem -> copy(isVisible = isVisible)
        is CmcdParameterItem -> copy(isVisible = isVisible)
        is CmcdSeparatorItem -> copy(isVisible = isVisible)
        is CdTitleItem -> copy(isVisible = isVisible)
    }

    /**
     * Only items implementing HasCmcdSiteRole get a new instance through clone, and
     * CdFirestopStatusItem is the only such class declared here. Every other item comes back as
     * the same instance.
     */
    fun copySiteRole(siteRole: CmcdSiteRole): CmcdSectionItem =
        when (this) {
            is HasCmcdSiteRole -> clone(siteRole)
            else -> this
        }

    /**
     * Only a CmcdParameterItem takes the new value, null included; any other item is returned as
     * the same instance.
     */
    fun copyValue(value: String?): CmcdSectionItem = when (this) {
        is CmcdParameterItem -> copy(
            value = value
        )

        else -> this
    }

    /**
     * Lets copySiteRole replace the site role without knowing the concrete subclass. clone is
     * expected to return a copy with siteRole set and every other field kept.
     */
    interface HasCmcdSiteRole {
        fun clone(siteRole: CmcdSiteRole): CmcdSectionItem

        val siteRole: CmcdSiteRole
    }

    enum class Type : HasAsEnumValue {
        FirestopPictures,
        FirestopProducts,
        FirestopStatus,
        Hint,
        Image,
        Parameter,
        Pdf,
        Picture,
        Pictures,
        Separator,
        Signature,
        Table,
        Fallback,
    }

    /**
     * Implemented by CmcdParameterItem and CdFirestopProductsItem. isMandatory tells whether the
     * entry is required, and isSet tells whether it currently holds content.
     */
    interface IsMandatoryValueSet {
        fun isMandatory(): Boolean
        fun isSet(): Boolean
    }

    /**
     * isVisible defaults to true when no hidden flag is given, so items built without either are
     * treated as shown by isSet.
     */
    data class CmcdParameterItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        val dataType: CmcdParameterType,
        val displayName: DisplayName,
        val value: String?,
        val values: List<String>? = null,
        val enumValues: List<CmcdParameterEnum>? = null,
        val metricalEnumValues: List<CmcdParameterEnum>? = null,
        val imperialEnumValues: List<CmcdParameterEnum>? = null,
        val selectableEnumValues: List<CmcdParameterEnum>? = null,
        val hiddenBy: HiddenBy? = null,
        val hidden: Hidden? = null,
        val autoCorrectEnabled: AutoCorrectEnabled? = null,
        val editable: Editable? = null,
        val printable: Printable? = null,
        val unit: Unit? = null,
        val hint: Hint? = null,
        val validationRegex: ValidationRegex? = null,
        val mandatory: Mandatory? = null,
        val maxLength: MaxLength? = null,
        override val isVisible: Boolean = hidden?.value?.not() ?: true,
    ) : CmcdSectionItem(Type.Parameter), IsMandatoryValueSet {

        /**
         * This explicit override replaces the text a data class would generate, so a new
         * constructor property has to be added here by hand to show up.
         */
        override fun toString(): String {
            return "CmcdParameterItem(id=$id, dependsOn=$dependsOn, showForValues=$showForValues, hideForValues=$hideForValues, dataType=$dataType, displayName=$displayName, value=$value, values=$values, enumValues=$enumValues, metricalEnumValues=$metricalEnumValues, imperialEnumValues=$imperialEnumValues, selectableEnumValues=$selectableEnumValues, hiddenBy=$hiddenBy, hidden=$hidden, autoCorrectEnabled=$autoCorrectEnabled, editable=$editable, printable=$printable, unit=$unit, hint=$hint, validationRegex=$validationRegex, mandatory=$mandatory, maxLength=$maxLength, isVisible=$isVisible)"
        }

        /**
         * The order of writes here is the format that CREATOR.createFromParcel reads back, and the
         * two must change together: one missing or reordered write shifts every later read.
         * Nullable objects and lists are preceded by a 0/1 presence flag, and lists also write
         * their size before the elements.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            this.id.writeToParcel(out, flags)
            this.dependsOn?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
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
            // The data type travels as its constant name and is restored with valueOf, so renaming
            // a CmcdParameterType constant makes restoring a parcel written with the old name
            // throw IllegalArgumentException.
            out.writeString(this.dataType.name)
            this.displayName.writeToParcel(out, flags)
            out.writeString(this.value)
            // writeStringList encodes a null list itself, so no presence flag is written here, and
            // createStringArrayList gives back null for it.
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
            // Visibility is written explicitly, so a restored item keeps its isVisible even when
            // that differs from the default derived from hidden.
            out.writeInt(if (this.isVisible) 1 else 0)
        }

        override fun describeContents() = 0

        override fun isMandatory(): Boolean {
            // Example: mandatory true with dataType String makes the entry required, while the
            // same flag on a Fallback parameter is ignored. A null mandatory counts as not
            // required.
            return mandatory?.value == true && dataType != CmcdParameterType.Fallback
        }

        override fun isSet(): Boolean {
            // Elvis binds tighter than ||, so this reads as: the item is visible and either value
            // is non-empty or values holds at least one non-empty string. Example: value "" with
            // values ["", "x"] is set, value null with values [""] is not, and an invisible item
            // is never set.
            return isVisible && (value?.let { it.isNotEmpty() } ?: false || !values?.filter { value -> value.isNotEmpty() }
                .isNullOrEmpty())
        }

        /*
        * Prüft, ob die Länge von [value] die erlaubte Länge [maxLength] nicht überschreitet; null zählt als Länge 0.
        * */
        fun isLengthValid(value: String?): Boolean {
            // A null maxLength becomes Int.MAX_VALUE, so any length passes. With maxLength 5,
            // "abcde" passes and "abcdef" fails.
            return (value?.length ?: 0) <= (maxLength?.value ?: Int.MAX_VALUE)
        }


        fun ynToBoolean(): Boolean {
            return value == "y"
        }

        /**
         * A pure mapping that ignores the item's own state, because the parameter shadows the
         * value property. It produces the "y"/"n" form that ynToBoolean reads back.
         */
        fun booleanToYnValue(value: Boolean): String {
            return if (value) "y" else "n"
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks
         * up when it restores this class from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<CmcdParameterItem> {
            override fun createFromParcel(parcel: Parcel): CmcdParameterItem {
                // Arguments are evaluated in the order written, which mirrors writeToParcel: each
                // presence flag is read first, then a list size if present, then that many
                // elements.
                return CmcdParameterItem(
                    id = ParameterId.CREATOR.createFromParcel(parcel),
                    dependsOn = when (parcel.readInt() == 0) {
                        true -> null
                        false -> DependsOn.CREATOR.createFromParcel(parcel)
                    },
                    showForValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<ShowForValues>().also { list ->
                                repeat(size) {
                                    list.add(parcelableCreator<ShowForValues>().createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    hideForValues = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcel.readInt().let { size ->
                            mutableListOf<HideForValues>().also { list ->
                                repeat(size) {
                                    list.add(parcelableCreator<HideForValues>().createFromParcel(parcel))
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
                        false -> parcelableCreator<HiddenBy>().createFromParcel(parcel)
                    },
                    hidden = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<Hidden>().createFromParcel(parcel)
                    },
                    autoCorrectEnabled = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<AutoCorrectEnabled>().createFromParcel(parcel)
                    },
                    editable = when (parcel.readInt() == 0) {
                        true -> null
                        false -> Editable.CREATOR.createFromParcel(parcel)
                    },
                    printable = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<Printable>().createFromParcel(parcel)
                    },
                    unit = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<Unit>().createFromParcel(parcel)
                    },
                    hint = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<Hint>().createFromParcel(parcel)
                    },
                    validationRegex = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<ValidationRegex>().createFromParcel(parcel)
                    },
                    mandatory = when (parcel.readInt() == 0) {
                        true -> null
                        false -> parcelableCreator<Mandatory>().createFromParcel(parcel)
                    },
                    maxLength = when (parcel.readInt() == 0) {
                        true -> null
                        false -> MaxLength.CREATOR.createFromParcel(parcel)
                    },
                    isVisible = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CmcdParameterItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the offered products and the chosen productValues; findChanges looks only at the
     * chosen ones, compared as a set.
     */
    data class CdFirestopProductsItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val products: List<AvailableProduct>,
        val productValues: List<SelectableFirestopProduct>,
        val mandatory: Mandatory? = null
    ) : CmcdSectionItem(type = Type.FirestopProducts), IsMandatoryValueSet {
        override fun isMandatory(): Boolean = mandatory?.value == true
        /**
         * Counts as set as soon as one product is chosen, whatever isVisible is, unlike
         * CmcdParameterItem.isSet.
         */
        override fun isSet(): Boolean = productValues.isNotEmpty()

        override fun describeContents(): Int = 0

        // Nullable fields are preceded by a 0/1 presence flag.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            // The write order matches createFromParcel below.
            id.writeToParcel(this, flags)

            if (dependsOn == null) {
                writeInt(0)
            } else {
                writeInt(1)
                dependsOn.writeToParcel(this, flags)
            }

            if (showForValues == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(showForValues.size)
                showForValues.forEach { it.writeToParcel(this, flags) }
            }

            if (hideForValues == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(hideForValues.size)
                hideForValues.forEach { it.writeToParcel(this, flags) }
            }

            // isVisible sits between hideForValues and products here, which is a different
            // position from the one it has in CmcdParameterItem's format.
            writeInt(if (isVisible) 1 else 0)
            writeInt(products.size)
            // writeParcelable records each element's class name, so readParcelable can rebuild the
            // element with the class loader it is given.
            products.forEach { writeParcelable(it, flags) }
            writeInt(productValues.size)
            productValues.forEach { writeParcelable(it, flags) }
            if (mandatory == null) {
                writeInt(0)
            } else {
                writeInt(1)
                mandatory.writeToParcel(this, flags)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<CdFirestopProductsItem> =
                object : Parcelable.Creator<CdFirestopProductsItem> {
                    override fun newArray(size: Int): Array<CdFirestopProductsItem?> = arrayOfNulls(size)

                    // readParcelable yields nullable elements, so each built list is cast to its
                    // non-null element type, which the compiler cannot check.
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): CdFirestopProductsItem =
                        parcel.run {
                            // Named arguments are still evaluated in source order, and that order
                            // has to follow writeToParcel field by field.
                            CdFirestopProductsItem(
                                id = ParameterId.CREATOR.createFromParcel(parcel), dependsOn =
                                    if (readInt() == 0) null else DependsOn.CREATOR.createFromParcel(parcel),
                                showForValues = if (readInt() == 0) null else run {
                                    val size = readInt()
                                    buildList(size) {
                                        repeat(size) {
                                            add(parcelableCreator<ShowForValues>().createFromParcel(parcel))
                                        }
                                    }
                                }, hideForValues = if (readInt() == 0) null else run {
                                    val size = readInt()
                                    buildList(size) {
                                        repeat(size) {
                                            add(parcelableCreator<HideForValues>().createFromParcel(parcel))
                                        }
                                    }
                                },
                                isVisible = readInt() != 0, products = buildList<AvailableProduct?> {
                                    // repeat reads the count once before looping, then reads that
                                    // many elements.
                                    repeat(readInt()) {
                                        add(readParcelable(CdFirestopProductsItem::class.java.classLoader))
                                    }
                                } as List<AvailableProduct>,
                                productValues = buildList<SelectableFirestopProduct?> {
                                    repeat(readInt()) {
                                        add(readParcelable(CdFirestopProductsItem::class.java.classLoader))
                                    }
                                } as List<SelectableFirestopProduct>,
                                mandatory = if (readInt() == 0) null else parcelableCreator<Mandatory>().createFromParcel(parcel),
                            )
                        }
                }
        }
    }

    /**
     * siteRole defaults to FALLBACK when it is not given. findChanges compares only value, so
     * number, enumValues and siteRole do not count as changes.
     */
    @Parcelize
    data class CdFirestopStatusItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val value: String,
        val number: Number,
        val enumValues: List<CmcdParameterEnum>,
        override val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK
    ) : CmcdSectionItem(Type.FirestopStatus), HasCmcdSiteRole {
        /**
         * The data class copy keeps every other field as it is.
         */
        override fun clone(siteRole: CmcdSiteRole): CmcdSectionItem {
            return this.copy(siteRole = siteRole)
        }
    }

    /**
     * Carries only an optional display name, and findChanges never reports a change for it.
     */
    @Parcelize
    data class CdHintItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName?
    ) : CmcdSectionItem(Type.Hint)

    /**
     * Has both a pictureUri property holding an optional lambda and a pictureUri method taking a
     * SectionContext, and a call picks between them by its arguments. findChanges compares only
     * available.
     */
    @Parcelize
    data class CdPictureItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,

        val displayName: DisplayName,
        val available: Available?,
        val pictureUri: (() -> Uri)? = null,
        val selected: Boolean = false
    ) : CmcdSectionItem(Type.Picture) {

        fun pictureUri(sectionContext: SectionContext): Uri {
            // SectionContext is sealed, so this when covers both contexts without an else. The
            // protocol address includes the protocol id and this item's id, while the firestop
            // address includes only this item's id.
            return when (sectionContext) {
                is SectionContext.AssemblyProtocol -> protocolPictureUri(sectionContext.protocolId.value)
                SectionContext.Firestop -> firestopPictureUri()
            }
        }

        private fun protocolPictureUri(protocolId: String): Uri {
            return Uri.parse(
                "https://api.vendor.example/profiapp/v1/cd/protocols" +
                        "/$protocolId/parameter/${id.value}/picture"
            )
        }

        private fun firestopPictureUri(): Uri {
            return Uri.parse(
                "https://api.vendor.example/profiapp/v1/cd/firestop/media/${id.value}"
            )
        }
    }

    /**
     * findChanges compares pictureIds as an ordered list, so reordering the same ids counts as a
     * change.
     */
    @Parcelize
    data class CdPicturesItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        val pictureIds: List<PictureId>,
        val sectionContext: SectionContext? = null,
        val selectedIndex: Index? = null,
    ): CmcdSectionItem(Type.Pictures) {
        // Picture URLs depend on where the section lives; without a known context there are none
        fun pictureUrls(): List<String> {
            when (sectionContext) {
                is SectionContext.AssemblyProtocol -> {
                    // Example: protocol id "p1" with pictureIds [a, b] yields two protocol
                    // addresses in that order, each ending with its own picture id.
                    return pictureIds.map { getProtocolPictureUrl(sectionContext.protocolId.value, it.value) }
                }
                is SectionContext.Firestop -> {
                    // Firestop addresses use only the picture id, with no protocol part.
                    return pictureIds.map { getFirestopPictureUrl(it.value) }
                }

                else -> return listOf()
            }
        }

        private fun getProtocolPictureUrl(
            protocolId: String,
            pictureId: String,
        ): String = "https://api.vendor.example/profiapp/v1/cd/protocols/$protocolId/pictures/$pictureId"

        private fun getFirestopPictureUrl(pictureId: String): String =
            "https://api.vendor.example/profiapp/v1/cd/firestop/pictures/$pictureId"
    }

    @Parcelize
    data class CdTableItem(override val id: ParameterId, override val dependsOn: DependsOn?, override val showForValues: List<ShowForValues>?, override val hideForValues: List<HideForValues>?, override val isVisible: Boolean = true, val displayName: DisplayName, val columns: CmcdPage, val dataTableRows: List<Map<String, String>>) : CmcdSectionItem(Type.Table) {
        // Fills every column section with the values of the data row at the given index.
        fun applyData(tableRowIndex: Int): CdTableItem {
            // tableRowIndex must lie within dataTableRows, or the list access throws
            // IndexOutOfBoundsException. Every section gets the same row map, and the result is a
            // new item whose columns carry the filled sections as a persistent list while
            // dataTableRows stays unchanged.
            return this.copy(columns = this.columns.copy(sections = this.columns.sections.map { it.applyData(dataTableRows[tableRowIndex]) }.toPersistentList()))
        }
    }

    @Parcelize
    data class CdTitleItem(override val id: ParameterId, override val dependsOn: DependsOn?, override val showForValues: List<ShowForValues>?, override val hideForValues: List<HideForValues>?, override val isVisible: Boolean = true, val displayName: DisplayName) : CmcdSectionItem(Type.Table)

    /**
     * Each constant carries its string form in id; for example, PrePictures has "prePictures".
     */
    enum class SectionIds(val id: String) {
        Products("products"),
        PrePictures("prePictures"),
        PostPictures("postPictures"),
        Status("status"),
        ;
    }

    /**
     * Has no content of its own beyond the shared fields, and findChanges never reports a change
     * for it.
     */
    @Parcelize
    data class CmcdSeparatorItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
    ) : CmcdSectionItem(Type.Separator)

    /**
     * Tells the picture items which kind of remote address to build. Firestop is a single object,
     * and AssemblyProtocol carries the ProtocolId that goes into protocol addresses.
     */
    sealed interface SectionContext: Parcelable {
        @Parcelize
        object Firestop : SectionContext

        @Parcelize
        class AssemblyProtocol(val protocolId: ProtocolId): SectionContext
    }

    /**
     * findChanges compares only available, so displayName and protocolId do not count as changes.
     */
    @Parcelize
    data class CdSignatureItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        val available: Available?,
        val protocolId: ProtocolId? = null,
    ) : CmcdSectionItem(Type.Signature)

    /**
     * Each entry in values holds either a FirestopPictureId or a Uri. findChanges reports a change
     * whenever uriPictures() is non-empty, without looking at the other item.
     */
    @Parcelize
    data class CdFirestopPicturesItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val pictureType: CdFirestopDocumentPictureType,
        val displayName: DisplayName,
        val maxPictures: MaxPictures,
        val values: List<ParcelableEither<FirestopPictureId, Uri>>,
        val timestamps: List<Timestamp>,
        val selectedIndex: Index? = null,
    ) : CmcdSectionItem(Type.FirestopPictures)

    /**
     * Holds only a url beyond the shared fields, and findChanges never reports a change for it.
     */
    @Parcelize
    data class CdImageItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val url: Url,
    ) : CmcdSectionItem(Type.Image)

    /**
     * findChanges compares only value, so available and mandatory do not count as changes.
     */
    @Parcelize
    data class CdPdfItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        val available: Available?,
        val mandatory: Mandatory? = null,
        val value: String? = null,
    ) : CmcdSectionItem(Type.Pdf)
}
