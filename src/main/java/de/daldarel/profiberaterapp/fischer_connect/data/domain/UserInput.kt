/*
 * Parcels a user input entry: an InputAction enum, an optional Description, an IdLabelParameter,
 * an optional SubView and a Title. The enum travels as its name string, each optional field gets
 * an int presence flag, and the required fields are written directly. createFromParcel reads the
 * fields back in the order writeToParcel wrote them.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UserInput(
    val action: InputAction,
    val description: Description?,
    val parameter: IdLabelParameter,
    val subView: SubView?,
    val title: Title
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because the name is stored rather than the ordinal, renaming an InputAction constant
        // changes what is written and what valueOf must resolve.
        parcel.writeString(action.name)
        description.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parameter.writeToParcel(parcel, flags)
        subView.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        title.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInput> {
        override fun createFromParcel(parcel: Parcel): UserInput {
            // Arguments are evaluated left to right, which matches the write order. valueOf throws
            // if the stored name matches no InputAction constant, and !! throws on a null string.
            return UserInput(InputAction.valueOf(parcel.readString()!!), description = parcel.readInt().let {
                if (it == 0) {
                    null
                } else {
                    parcelableCreator<Description>().createFromParcel(parcel)
                }
            },
                IdLabelParameter.CREATOR.createFromParcel(parcel), parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        SubView.CREATOR.createFromParcel(parcel)
                    }
                }, parcelableCreator<Title>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<UserInput?> {
            return arrayOfNulls(size)
        }
    }
}
