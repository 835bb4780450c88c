/*
 * Parcelable value holding two client id and secret pairs, the plain ones and the new ones.
 */
package de.daldarel.profiberaterapp.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FirebaseClientCredentials(
    val clientId: String,
    val clientSecret: String,
    val newClientId: String,
    val newClientSecret: String,
) : Parcelable
