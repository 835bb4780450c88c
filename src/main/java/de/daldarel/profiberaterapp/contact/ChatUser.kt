/*
 * Holds a chat user's name and email, readable by Moshi from JSON and parcelable between Android
 * components, under a fixed shared-preferences key.
 */
package de.daldarel.profiberaterapp.contact

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.util.HasSharedPreferencesKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ChatUser(
    val name: String,
    val email: String
) : Parcelable, HasSharedPreferencesKey {
    companion object {
        /**
         * Key under which this class is stored in the shared preferences
         */
        const val CHAT_USER = "CHAT_USER"
    }

    /**
     * The key is left out of the parcel because every instance gets the same constant back.
     */
    @IgnoredOnParcel
    override val key: String = CHAT_USER
}
