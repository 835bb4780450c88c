/*
 * Writes a menu item's fields to a parcel in a fixed order, and the nested Creator reads them back
 * in that same order. Each optional field is preceded by an int flag, 0 for null and 1 for
 * present. The protocols list is preceded by its size, and the action travels as its enum constant
 * name. The sub view field holds a whole menu, so serializing one item can recurse into further
 * menus and their items.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Symbol
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

/**
 * Represents an item of a [CdProtocolNavigationMenu] that can host a sub menu, initiate a [CdProtocolNavigationProtocol]
 * and/or a [CdProtocolNavigationForm] instance.
 */
class CdProtocolNavigationMenuItem internal constructor(
    val title: Title,
    val description: Description? = null,
    val symbol: Symbol,
    val action: CdProtocolNavigationMenuAction,
    val protocol: CdProtocolNavigationProtocol?,
    val protocols: List<CdProtocolNavigationProtocol>,
    val subView: CdProtocolNavigationMenu?,
    val userInput: CdProtocolNavigationForm?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        title.writeToParcel(out, flags)

        // The flag tells the reader whether a description record follows. The same 0/1 pattern is
        // used for protocol, subView and userInput below.
        if (description == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            description.writeToParcel(out, flags)
        }

        symbol.writeToParcel(out, flags)
        // The action is stored by name, so reading works only while CdProtocolNavigationMenuAction
        // has a constant with exactly that name. Renaming a constant stops parcels that carry the
        // old name from being read.
        out.writeString(action.name)

        if (protocol == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            protocol.writeToParcel(out, flags)
        }

        // The size is written first, then the records, so an empty list writes just the int 0.
        out.writeInt(protocols.size)
        protocols.forEach { it.writeToParcel(out, flags) }

        if (subView == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subView.writeToParcel(out, flags)
        }

        if (userInput == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userInput.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<CdProtocolNavigationMenuItem> {

        /**
         * Each read here must match the write order in writeToParcel field for field. Swapping two
         * steps would make every later read take the wrong data.
         */
        override fun createFromParcel(parcel: Parcel): CdProtocolNavigationMenuItem {
            val title: Title = parcelableCreator<Title>().createFromParcel(parcel)
            val isDescriptionNull = parcel.readInt() == 0
            val description: Description? = if (isDescriptionNull) {
                null
            } else {
                parcelableCreator<Description>().createFromParcel(parcel)
            }
            val symbol: Symbol = Symbol.CREATOR.createFromParcel(parcel)
            // readString()!! throws a NullPointerException if no string was written. valueOf
            // throws IllegalArgumentException for a name that is not a constant of the enum.
            val action: CdProtocolNavigationMenuAction = CdProtocolNavigationMenuAction.valueOf(value = parcel.readString()!!)
            val isProtocolNull = parcel.readInt() == 0
            val protocol: CdProtocolNavigationProtocol? = if (isProtocolNull) {
                null
            } else {
                CdProtocolNavigationProtocol.CREATOR.createFromParcel(parcel)
            }

            val protocolsNum: Int = parcel.readInt()
            val protocols: MutableList<CdProtocolNavigationProtocol> = mutableListOf()

            // With protocolsNum 0 the range 1..0 is empty, so no protocol is read and the list
            // stays empty.
            for (i: Int in 1..protocolsNum) {
                val nextProtocol: CdProtocolNavigationProtocol =
                    CdProtocolNavigationProtocol.CREATOR.createFromParcel(parcel)
                protocols.add(element = nextProtocol)
            }

            val isSubviewNull = parcel.readInt() == 0
            val subView: CdProtocolNavigationMenu? = if (isSubviewNull) {
                null
            } else {
                CdProtocolNavigationMenu.CREATOR.createFromParcel(parcel)
            }

            val isUserInputNull = parcel.readInt() == 0
            val userInput: CdProtocolNavigationForm? = if (isUserInputNull) {
                null
            } else {
                CdProtocolNavigationForm.CREATOR.createFromParcel(parcel)
            }

            return CdProtocolNavigationMenuItem(
                title = title,
                description = description,
                symbol = symbol,
                action = action,
                protocol = protocol,
                protocols = protocols,
                subView = subView,
                userInput = userInput
            )
        }

        override fun newArray(size: Int): Array<CdProtocolNavigationMenuItem?> = arrayOfNulls(size = size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CdProtocolNavigationMenuItem> = Creator()
    }
}
