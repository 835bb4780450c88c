/*
 * Inline Boolean wrapper whose Parcelable support comes from the @Parcelize plugin.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Navigation(val value: Boolean) : Parcelable
