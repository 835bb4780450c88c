/*
 * Holds a user profile in which only name is required, and carries it two ways: as a Parcelable
 * between Android components, and as JSON stored under the USER_PROFILE key of the default
 * SharedPreferences. save writes that JSON and current reads it back, giving null when nothing is
 * stored. writeToParcel and the private UserWsDTO(parcel) function must handle the fields in the
 * same order with the same presence ints.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
class UserWsDTO(
        val name: String,
        val uid: String?,
        val advertisingConsent: Boolean?,
        val company: Company?,
        val customerId: String?,
        val displayUid: String?,
        val firstName: String?,
        val lastName: String?,
        val language: Language?,
        val roles: List<String>?,
        val title: String?,
        val titleCode: String?,
        val unit: Unit?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(uid)
        // A nullable Boolean takes two ints: false is written as 1, 0 and null as a single 0, and
        // the reader consumes one or two ints to match.
        if (advertisingConsent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (advertisingConsent) 1 else 0)
        }
        // Each nullable nested object gets a presence int of 0 or 1 before its body, so the reader
        // knows whether a body follows.
        dest.writeInt(if (company == null) 0 else 1)
        company?.writeToParcel(dest, flags)
        dest.writeString(customerId)
        dest.writeString(displayUid)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (language == null) 0 else 1)
        language?.writeToParcel(dest, flags)
        dest.writeStringList(roles)
        dest.writeString(title)
        dest.writeString(titleCode)
        dest.writeInt(if (unit == null) 0 else 1)
        unit?.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<UserWsDTO> {
        override fun createFromParcel(parcel: Parcel): UserWsDTO = UserWsDTO(parcel)

        override fun newArray(size: Int): Array<UserWsDTO?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserWsDTO> = Creator()

        fun current(context: Context): UserWsDTO? = PreferenceManager.getDefaultSharedPreferences(context).getString("USER_PROFILE", null)?.let {
            moshi.adapter(UserWsDTO::class.java).fromJson(it) as UserWsDTO
        }
    }

    fun save(context: Context) {
        with (PreferenceManager.getDefaultSharedPreferences(context).edit()) {
            putString("USER_PROFILE", moshi.adapter(UserWsDTO::class.java).toJson(this@UserWsDTO))
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following call to current already sees this profile.
            apply()
        }
    }
}

private fun UserWsDTO(parcel: Parcel): UserWsDTO = UserWsDTO(
    parcel.readString()!!,
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else parcelableCreator<Company>().createFromParcel(parcel),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
    parcel.createStringArrayList(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else Unit.CREATOR.createFromParcel(parcel),
)
