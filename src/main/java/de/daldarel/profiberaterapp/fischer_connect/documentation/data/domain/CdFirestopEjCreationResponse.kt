/*
 * Holds the id and etag returned for a created document and moves them through a Parcel. The id is
 * written before the etag, and createFromParcel reads them in the same sequence. Swapping either
 * side would misread both fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag
import kotlinx.parcelize.parcelableCreator

class CdFirestopEjCreationResponse(
    val id: EjDocumentId,
    val etag: Etag,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            id.writeToParcel(this, flags)
            etag.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CdFirestopEjCreationResponse> {
        override fun createFromParcel(parcel: Parcel): CdFirestopEjCreationResponse {
            return with(parcel) {
                // parcelableCreator looks up the CREATOR of EjDocumentId and of Etag, so both
                // types must expose one. The id's read must end exactly where the etag's data
                // begins.
                CdFirestopEjCreationResponse(
                    id = parcelableCreator<EjDocumentId>().createFromParcel(this),
                    etag = parcelableCreator<Etag>().createFromParcel(this),
                )
            }
        }

        override fun newArray(size: Int): Array<CdFirestopEjCreationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
