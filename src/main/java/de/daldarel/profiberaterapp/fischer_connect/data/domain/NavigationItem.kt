/*
 * Holds one entry of a navigation list and writes it to and reads it from an Android Parcel by
 * hand. writeToParcel and the private Parcel constructor have to handle the fields in exactly the
 * same order. A nullable field is written as an int marker, 0 for absent or 1 for present,
 * followed by its data. Only action and title are written without a marker.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Only title and action are required; every other property may be null.
 */
class NavigationItem(
        val action: InputAction,
        val description: Description?,
        val protocol: NavigationProtocol?,
        val protocols: List<NavigationProtocol>?,
        val subView: SubView?,
        val symbol: RelativeImageUrl?,
        val title: Title,
        val userInput: UserInput?,
) : Parcelable {
    // Each nullable value is preceded by a 0 (absent) or 1 (present) marker.
    private constructor(parcel: Parcel) : this(
        InputAction.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0) null else parcelableCreator<Description>().createFromParcel(parcel),
        parcel.run{if(readInt() == 0) null else NavigationProtocol.CREATOR.createFromParcel(this)},
        parcel.run {if(readInt() == 0) null else readInt().let { size ->
            ArrayList<NavigationProtocol>(size).also { list ->
                repeat(size) { list.add(NavigationProtocol.CREATOR.createFromParcel(parcel)) }
            }
        } },
        parcel.run{if(readInt() == 0) null else SubView.CREATOR.createFromParcel(this)},
        parcel.run{if(readInt() == 0) null else RelativeImageUrl.CREATOR.createFromParcel(this)},
        parcelableCreator<Title>().createFromParcel(parcel),
        parcel.run{if(readInt() == 0) null else UserInput.CREATOR.createFromParcel(this)}
    )

    /**
     * The write order must match the read order in the private constructor; moving or adding one
     * field without changing the other corrupts every field read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum goes in by name and is read back with valueOf, which throws if the name no
        // longer exists when the parcel is read.
        parcel.writeString(action.name)
        if(description == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            description.writeToParcel(parcel, flags)
        }
        if(protocol == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            protocol.writeToParcel(parcel, flags)
        }
        if(protocols == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The list size goes before its elements, so the reader can loop that many times.
            parcel.writeInt(protocols.size)
            protocols.forEach { it.writeToParcel(parcel, flags) }
        }
        if(subView == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            subView.writeToParcel(parcel, flags)
        }
        if(symbol == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            symbol.writeToParcel(parcel, flags)
        }
        // Title is required, so it is written without a presence marker.
        title.writeToParcel(parcel, flags)
        if(userInput == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            userInput.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion, named CREATOR, when it rebuilds instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel) = NavigationItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NavigationItem?>(size)
    }
}
