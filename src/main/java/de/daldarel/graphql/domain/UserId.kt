/*
 * Wraps a user identifier string so it can be parcelled.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class UserId(val value: String) : Parcelable {
    companion object {
        /**
         * Fallback identifier set to "anonymous", used when no real user identifier applies.
         */
        val DEFAULT = UserId(value = "anonymous")
    }
}
