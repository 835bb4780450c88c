/*
 * Keeps the token string in its own inline type so that it can travel in a Parcel.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AccessToken(val value: String) : Parcelable
