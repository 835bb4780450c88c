/*
 * Wraps one Boolean so a call site cannot swap it with another flag.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class NoSitecoreLinks(val value: Boolean) : Parcelable
