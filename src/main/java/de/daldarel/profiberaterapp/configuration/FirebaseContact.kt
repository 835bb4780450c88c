/*
 * Describes the contact options for one locale: phone, email, a chat flag and service hours. It is
 * parcelable and decoded by a generated Moshi adapter, and the companion supplies a fallback entry
 * and the config key.
 */
package de.daldarel.profiberaterapp.configuration

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Stored under [FIREBASE_KEY] in firebase remote config
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class FirebaseContact(
        val locale: String,
        val phone: String?,
        val email: String?,
        val chat: Boolean = false,
        val serviceHours: List<List<String>>?,
) : Parcelable {
    companion object {
        /**
         * Lookup returns this when no locale matches. Its phone, email and hours are null and chat
         * takes the default false.
         */
        val NONE = FirebaseContact(
                locale = "none",
                phone = null,
                email = null,
                serviceHours = null)

        const val FIREBASE_KEY = "contacts"
        /**
         * Same string as the config key.
         */
        const val FIREBASE_CONTACTS_FILENAME = FIREBASE_KEY
    }
}
