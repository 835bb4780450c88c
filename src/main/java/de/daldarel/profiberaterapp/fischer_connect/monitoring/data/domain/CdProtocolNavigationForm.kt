/*
 * Packs the data needed to open a protocol navigation form into a Parcel: title, optional
 * description, navigation parameter, menu action and sub-menu. Title and Description are rebuilt
 * through parcelableCreator, and the other nested types through their CREATOR. The enum action is
 * stored as its name string, and every read must follow the write order in writeToParcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

class CdProtocolNavigationForm(
    val title: Title,
    val description: Description? = null,
    val parameter: CdProtocolNavigationParameter,
    val action: CdProtocolNavigationMenuAction,
    val subView: CdProtocolNavigationMenu
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CdProtocolNavigationForm> =
        object : Parcelable.Creator<CdProtocolNavigationForm> {
          override fun createFromParcel(parcel: Parcel): CdProtocolNavigationForm =
              CdProtocolNavigationForm(
                  title = parcelableCreator<Title>().createFromParcel(parcel),
                  description = if (parcel.readInt() != 0) {
                    parcelableCreator<Description>().createFromParcel(parcel)
                  } else {
                    null
                  },
                  parameter = CdProtocolNavigationParameter.CREATOR.createFromParcel(parcel),
                  action = parcel.readString()!!.let { buffer ->
                    CdProtocolNavigationMenuAction.valueOf(buffer)
                  },
                  subView = CdProtocolNavigationMenu.CREATOR.createFromParcel(parcel)
              )

          override fun newArray(size: Int): Array<CdProtocolNavigationForm?> = arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      title.writeToParcel(this, flags)
      if (description != null) {
        writeInt(1)
        description.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      parameter.writeToParcel(this, flags)
      writeString(action.name)
      subView.writeToParcel(this, flags)
    }
  }
}
