/*
 * Inline parcelable wrapper for a gateway id string, with a shared sentinel value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class GatewayId(val value: String) : Parcelable {
    companion object {
        val Undefined: GatewayId = GatewayId("undefined")
        /**
         * Both properties would otherwise compile to a JVM getter named getUndefined, so this one
         * is renamed.
         */
        @get:JvmName("getUndefinedLowercase")
        val undefined: GatewayId get() = Undefined
    }
}
