/*
 * Holds a manufacturer record and moves it through an Android Parcel. The record has an id, an
 * active flag, a name, an optional address and contact fields, a creator and a creation time.
 * Address, phone, email and web are each encoded as an int flag, 0 for null and 1 for present,
 * followed by the value; the rest are written unconditionally. CREATOR reads the fields in the
 * order writeToParcel writes them, so adding or moving a field needs the same edit in both.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Active
import de.daldarel.profiberaterapp.fischer_connect.data.domain.EmailAddress
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Phone
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Web
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ManufacturerId
import kotlinx.parcelize.parcelableCreator

class CdFirestopThirdPartyManufacturer(
    val id: ManufacturerId,
    val active: Active,
    val name: Name,
    val address: CdFirestopThirdPartyManufacturerAddress?,
    val phone: Phone?,
    val email: EmailAddress?,
    val web: Web?,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
) : Parcelable {
    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<CdFirestopThirdPartyManufacturer> = object : Parcelable.Creator<CdFirestopThirdPartyManufacturer> {
            // Arguments are evaluated top to bottom, so each readInt consumes the flag for the
            // field on its own line before that field's value is read.
            override fun createFromParcel(source: Parcel): CdFirestopThirdPartyManufacturer = CdFirestopThirdPartyManufacturer(
                id = parcelableCreator<ManufacturerId>().createFromParcel(source),
                active = Active.CREATOR.createFromParcel(source),
                name = Name.CREATOR.createFromParcel(source),
                address = if (source.readInt() == 0) null else CdFirestopThirdPartyManufacturerAddress.CREATOR.createFromParcel(source),
                phone = if (source.readInt() == 0) null else parcelableCreator<Phone>().createFromParcel(source),
                email = if (source.readInt() == 0) null else parcelableCreator<EmailAddress>().createFromParcel(source),
                web = if (source.readInt() == 0) null else Web.CREATOR.createFromParcel(source),
                createdBy = CreatedBy.CREATOR.createFromParcel(source),
                createdAt = CreatedAt.CREATOR.createFromParcel(source),
            )

            override fun newArray(size: Int): Array<CdFirestopThirdPartyManufacturer?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        id.writeToParcel(this, flags)
        active.writeToParcel(this, flags)
        name.writeToParcel(this, flags)
        // address is a val, so the null check smart-casts it and the else branch can call
        // writeToParcel without a safe call.
        if (address == null) {
            writeInt(0)
        } else {
            writeInt(1)
            address.writeToParcel(this, flags)
        }
        if (phone == null) {
            writeInt(0)
        } else {
            writeInt(1)
            phone.writeToParcel(this, flags)
        }
        if (email == null) {
            writeInt(0)
        } else {
            writeInt(1)
            email.writeToParcel(this, flags)
        }
        if (web == null) {
            writeInt(0)
        } else {
            writeInt(1)
            web.writeToParcel(this, flags)
        }
        // These follow web's flag. With all four optionals null, the parcel holds id, active,
        // name, four 0s, and then these two.
        createdBy.writeToParcel(this, flags)
        createdAt.writeToParcel(this, flags)
    }
}
