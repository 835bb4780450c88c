/*
 * Moves a document id together with its section layout through a Parcel. writeToParcel writes the
 * id and then the layout, and CREATOR.createFromParcel reads them in that order, so the two
 * methods have to stay aligned.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import kotlinx.parcelize.parcelableCreator

class CdFirestopEjDocument(
    val id: EjDocumentId,
    val layout: CmcdSectionLayout,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        layout.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopEjDocument> {
        /**
         * Named arguments are evaluated in written order, so the id is read before the layout,
         * matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): CdFirestopEjDocument = CdFirestopEjDocument(
            id = parcelableCreator<EjDocumentId>().createFromParcel(parcel),
            layout = CmcdSectionLayout.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<CdFirestopEjDocument?> {
            return arrayOfNulls(size)
        }
    }
}
