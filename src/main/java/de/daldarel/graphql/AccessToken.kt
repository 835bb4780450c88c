/*
 * Wraps a token string as a Parcelable inline value, distinct from plain strings.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class AccessToken(val value: String) : Parcelable
