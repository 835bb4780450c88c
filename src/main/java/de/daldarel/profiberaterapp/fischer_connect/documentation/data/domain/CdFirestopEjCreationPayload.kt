/*
 * Packs the input for creating a document, a list of DocumentProperty values and a list of
 * ProductId values, into a Parcel and back. Each list is written as its size followed by its
 * elements, with the properties first. The reader takes the two counts and their elements in that
 * same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import kotlinx.parcelize.parcelableCreator

class CdFirestopEjCreationPayload(
    val properties: List<DocumentProperty>,
    val productIds: List<ProductId>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // An empty list writes only a 0 count and reads back as an empty list.
            writeInt(properties.size)
            properties.forEach { it.writeToParcel(this, flags) }
            writeInt(productIds.size)
            productIds.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopEjCreationPayload> {
        override fun createFromParcel(parcel: Parcel): CdFirestopEjCreationPayload {
            return with(parcel) {
                CdFirestopEjCreationPayload(
                    properties = buildList {
                        // readInt() runs once before repeat starts, so the count is taken before
                        // any property is read. For example, a count of 2 reads two properties,
                        // and the next int is then the product count.
                        repeat(readInt()) {
                            add(DocumentProperty.createFromParcel(parcel))
                        }
                    },
                    productIds = buildList {
                        repeat(readInt()) {
                            add(parcelableCreator<ProductId>().createFromParcel(parcel))
                        }
                    },
                )
            }
        }

        override fun newArray(size: Int): Array<CdFirestopEjCreationPayload?> {
            return arrayOfNulls(size)
        }
    }
}
