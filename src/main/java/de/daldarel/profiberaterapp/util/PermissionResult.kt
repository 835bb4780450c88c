/*
 * Pairs a Permission with whether it was granted and makes the pair Parcelable, so the result can
 * travel in a Bundle or Intent.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable

data class PermissionResult(
    val permission: Permission,
    val isGranted: Boolean
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        permission.writeToParcel(parcel, flags)
        parcel.writeInt(if (this.isGranted) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<PermissionResult> {
        override fun createFromParcel(parcel: Parcel): PermissionResult {
            // Fields must be read in the order writeToParcel wrote them: the embedded Permission
            // first, then the int flag, where any non-zero value counts as granted.
            return PermissionResult(
                Permission.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PermissionResult?> {
            return arrayOfNulls(size)
        }
    }
}
