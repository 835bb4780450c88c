/*
 * Wraps a URL string in a parcelable inline class; the string is not validated.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TemplateUrl(val value: String) : Parcelable
