/*
 * Wraps a composite String id and splits it on colons into a site id and an area id, each parsed
 * as a Long.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

/**
 * Composite id in the form "siteId:areaId".
 */
@JvmInline
@Parcelize
value class AreaId(val value: String) : Parcelable {

    /**
     * Parses the text before the first colon, so "7:42" yields 7; Undefined has no numeric part
     * and throws NumberFormatException.
     */
    fun siteId(): CmSiteId {
        return CmSiteId(value.split(":")[0].toLong())
    }

    /**
     * Parses the text after the first colon, so "7:42" yields 42; without a colon, index 1 throws.
     */
    fun areaId(): de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId {
        return de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId(value.split(":")[1].toLong())
    }

    companion object {
        val Undefined: AreaId = AreaId("undefined")
        /**
         * Undefined and undefined would both compile to getUndefined, so the lowercase getter gets
         * its own JVM name.
         */
        @get:JvmName("getUndefinedLowercase")
        val undefined: AreaId get() = Undefined
    }
}
