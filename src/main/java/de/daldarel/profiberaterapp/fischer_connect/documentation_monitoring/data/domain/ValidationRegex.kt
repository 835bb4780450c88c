/*
 * Holds a pattern String, compiles it once per instance and checks inputs against it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.text.Regex

@Parcelize
data class ValidationRegex(val value: String) : Parcelable {
    /**
     * Skipped when parcelling and recompiled from value on restore; an invalid pattern throws at
     * construction.
     */
    @IgnoredOnParcel
    val regex = Regex(value)
    /**
     * True unless the whole input matches, so a pattern matching only part still fails.
     */
    fun isNotValid(string: String) = !regex.matches(string)
}
