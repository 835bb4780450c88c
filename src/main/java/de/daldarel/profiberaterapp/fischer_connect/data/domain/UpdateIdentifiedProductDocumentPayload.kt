/*
 * Flattens an optional Title and optional Notes into an Android Parcel and rebuilds them from it.
 * Each field is written as an int presence flag, 0 for null and 1 for present, followed by that
 * field's own parcel data. createFromParcel must read in the same order, title before notes.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UpdateIdentifiedProductDocumentPayload(
    val title: Title?,
    val notes: Notes?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag tells the reader whether to call the Title creator or to move on to the notes
        // flag.
        title.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        notes.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateIdentifiedProductDocumentPayload> {
        override fun createFromParcel(parcel: Parcel): UpdateIdentifiedProductDocumentPayload {
            return UpdateIdentifiedProductDocumentPayload(
                title = parcel.readInt().let {
                    // Any nonzero flag counts as present, so only the 0 written for a null title
                    // yields null here.
                    if (it == 0) {
                        null
                    } else {
                        parcelableCreator<Title>().createFromParcel(parcel)
                    }
                },
                notes = parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        Notes.CREATOR.createFromParcel(parcel)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<UpdateIdentifiedProductDocumentPayload?> {
            return arrayOfNulls(size)
        }
    }
}
