/*
 * Wraps a String in a distinct type, which Parcelize makes storable in Bundles and Intents.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Query (val value: String) : Parcelable
