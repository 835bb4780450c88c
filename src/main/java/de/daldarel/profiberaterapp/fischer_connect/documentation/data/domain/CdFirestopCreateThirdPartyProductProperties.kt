/*
 * Wraps a list of document properties and parcels it as a count followed by each property. It
 * reads them back in the same order through DocumentProperty.CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty

class CdFirestopCreateThirdPartyProductProperties(val properties: List<DocumentProperty>) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {

        parcel.writeInt(properties.size)
        properties.forEach {
                it -> it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopCreateThirdPartyProductProperties> {
        override fun createFromParcel(parcel: Parcel): CdFirestopCreateThirdPartyProductProperties {

            // The count written first decides how many properties are decoded; zero gives an empty
            // list, and a count that doesn't match the written items would misread everything
            // after it.
            val count = parcel.readInt()
            val properties = ArrayList<DocumentProperty>(count)
            for (i in 0 until count)
                properties.add(DocumentProperty.CREATOR.createFromParcel(parcel))

            return CdFirestopCreateThirdPartyProductProperties(properties)
        }

        override fun newArray(size: Int): Array<CdFirestopCreateThirdPartyProductProperties?> {
            return arrayOfNulls(size)
        }
    }
}
