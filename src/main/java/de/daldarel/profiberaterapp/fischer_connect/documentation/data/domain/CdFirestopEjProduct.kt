/*
 * Parcelable product reference that holds a document id, a name, a picture URL and an article
 * number. Each value writes itself to the parcel, and the Creator reads the values back through
 * their own creators.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.EjDocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl
import kotlinx.parcelize.parcelableCreator

class CdFirestopEjProduct(
    val id: EjDocumentId,
    val name: Name,
    val pictureUrl: PictureUrl,
    val articleNumber: ArticleNumber
) : Parcelable {
    /**
     * Returning 0 declares that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    // Each value is written with its own parcel format and read back in the same order
    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        pictureUrl.writeToParcel(dest, flags)
        articleNumber.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<CdFirestopEjProduct> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them (id, name,
         * pictureUrl, articleNumber), because a Parcel has no field names; swapping two lines
         * would misread the data.
         */
        override fun createFromParcel(source: Parcel): CdFirestopEjProduct = CdFirestopEjProduct(
            id = parcelableCreator<EjDocumentId>().createFromParcel(source),
            name = Name.CREATOR.createFromParcel(source),
            pictureUrl = parcelableCreator<PictureUrl>().createFromParcel(source),
            articleNumber = parcelableCreator<ArticleNumber>().createFromParcel(source)
        )

        override fun newArray(size: Int): Array<CdFirestopEjProduct?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopEjProduct> = Creator()
    }
}
