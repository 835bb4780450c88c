/*
 * Carries the data for creating a document: an installed flag, properties, product ids and an
 * optional plan location, parcelled by hand. writeToParcel writes the flag as an int, each list as
 * a count followed by its items, and the location behind a 0/1 presence marker. createFromParcel
 * reads the same sequence back, so any change to one side must be mirrored in the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import kotlinx.parcelize.parcelableCreator

data class CdFirestopCreateDocumentPayload(
    val installed: Boolean,
    val properties: List<DocumentProperty>,
    val productIds: List<ProductId>,
    val planLocation: CmcdPlanLocation?
) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // The Boolean is written as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (installed) 1 else 0)

        parcel.writeInt(properties.size)
        properties.forEach {
            it -> it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(productIds.size)
        productIds.forEach {
            pid -> pid.writeToParcel(parcel, flags)
        }
        // Presence marker: 0 means no location follows and 1 means a CmcdPlanLocation is written
        // next, so the reader knows whether to decode one.
        if (planLocation == null)
        {
            parcel.writeInt(0)
        }
        else
        {
            parcel.writeInt(1)
            planLocation.writeToParcel(parcel, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<CdFirestopCreateDocumentPayload> {
        override fun createFromParcel(parcel: Parcel): CdFirestopCreateDocumentPayload {

            val installed = parcel.readInt() != 0

            val propertyCount = parcel.readInt()
            val properties = ArrayList<DocumentProperty>(propertyCount)
            for (i in 0 until propertyCount)
                properties.add(DocumentProperty.CREATOR.createFromParcel(parcel))

            val productIdCount = parcel.readInt()
            val productIds = ArrayList<ProductId>(productIdCount)
            for (i in 0 until productIdCount)
                productIds.add(parcelableCreator<ProductId>().createFromParcel(parcel))

            // Example: a payload with 2 properties, 1 product id and no location reads the flag,
            // then 2, two properties, then 1, one id, then 0, and so takes the else branch.
            val planLocated: Boolean = parcel.readInt() != 0
            if (planLocated)
            {
                return CdFirestopCreateDocumentPayload(
                    installed = installed,
                    properties = properties,
                    productIds = productIds,
                    planLocation = CmcdPlanLocation.CREATOR.createFromParcel(parcel))
            }
            else
            {
                return CdFirestopCreateDocumentPayload(
                    installed = installed,
                    properties = properties,
                    productIds = productIds,
                    planLocation = null)
            }

        }

        override fun newArray(size: Int): Array<CdFirestopCreateDocumentPayload?> {
            return arrayOfNulls(size)
        }
    }
}
