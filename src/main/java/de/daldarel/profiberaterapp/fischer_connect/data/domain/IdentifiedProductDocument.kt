package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentifiedProductDocument(
    val number: DocumentNumber,
    val title: Title,
    val notes: Notes,
    private val pictureNumbers: List<PictureNumber>,

    val lastModifiedBy: LastModifiedBy?,
    val lastModifiedAt: LastModifiedAt?,
): Parcelable {

    /**
     * pictureNumbers is private, so callers read it only through this getter, which copies it on
     * every access.
     */
    val pictureNumberList: List<PictureNumber>
        get() = pictureNumbers.toList()
}
