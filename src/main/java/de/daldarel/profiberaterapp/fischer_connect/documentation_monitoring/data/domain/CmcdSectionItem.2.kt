package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

sealed class CmcdSectionItem(val type: Type) : Parcelable {
    enum class Type : HasAsEnumValue {
        FirestopPictures, FirestopProducts, FirestopStatus, Hint, Image, Parameter, Pdf, Picture, Pictures, Separator, Signature, Table, Fallback
    }

    interface IsMandatoryValueSet { fun isMandatory(): Boolean; fun isSet(): Boolean }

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
        /**
         * A missing Mandatory counts as not mandatory.
         */
        override fun isMandatory(): Boolean = mandatory?.value == true
        /**
         * Only the selected product values count as set; available products are ignored.
         */
        override fun isSet(): Boolean = productValues.isNotEmpty()

        override fun describeContents(): Int = 0

        // Nullable fields are preceded by a 0/1 presence flag.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            // id is never null, so it is written without a presence flag.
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
                // Lists are written as a size followed by that many elements.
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

            writeInt(if (isVisible) 1 else 0)
            writeInt(products.size)
            // writeParcelable stores the class name along with the data, which is why these
            // elements are read with readParcelable and a class loader instead of a CREATOR.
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

                    // readParcelable returns a nullable value, so the lists are built as nullable
                    // and cast; a null element written into the parcel would survive into a
                    // non-null list type.
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): CdFirestopProductsItem =
                        parcel.run {
                            // Fields are read back in exactly the order writeToParcel wrote them,
                            // each presence flag before its value, so any change to one side must
                            // be mirrored on the other or every later field is misread.
                            CdFirestopProductsItem(
                                id = ParameterId.CREATOR.createFromParcel(parcel), dependsOn =
                                    if (readInt() == 0) null else DependsOn.CREATOR.createFromParcel(parcel),
                                showForValues = if (readInt() == 0) null else run {
                                    val size = readInt()
                                    buildList(size) {
                                        repeat(size) {
                                            add(ShowForValues.CREATOR.createFromParcel(parcel))
                                        }
                                    }
                                }, hideForValues = if (readInt() == 0) null else run {
                                    val size = readInt()
                                    buildList(size) {
                                        repeat(size) {
                                            add(HideForValues.CREATOR.createFromParcel(parcel))
                                        }
                                    }
                                },
                                isVisible = readInt() != 0, products = buildList<AvailableProduct?> {
                                    // The count is read once, as the argument of repeat, before
                                    // any element is read.
                                    repeat(readInt()) {
                                        add(readParcelable(CdFirestopProductsItem::class.java.classLoader))
                                    }
                                } as List<AvailableProduct>,
                                productValues = buildList<SelectableFirestopProduct?> {
                                    repeat(readInt()) {
                                        add(readParcelable(CdFirestopProductsItem::class.java.classLoader))
                                    }
                                } as List<SelectableFirestopProduct>,
                                mandatory = if (readInt() == 0) null else Mandatory.CREATOR.createFromParcel(parcel),
                            )
                        }
                }
        }
    }
}
