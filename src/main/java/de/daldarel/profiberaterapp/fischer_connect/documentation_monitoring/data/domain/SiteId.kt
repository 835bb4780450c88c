/*
 * Wraps a String site identifier with a shared "undefined" sentinel, a conversion to the numeric
 * CmSiteId, and a builder for the site's picture URI.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import de.daldarel.profiberaterapp.util.CMCDContext
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SiteId(
    val value: String
): Parcelable {
    companion object {
        val Undefined = SiteId("undefined")
        /**
         * The JvmName is needed because both Undefined and undefined would otherwise compile to
         * getUndefined on the JVM.
         */
        @get:JvmName("getUndefinedLowercase")
        val undefined: SiteId get() = Undefined
    }

    /**
     * Parses this ID as a numeric [CmSiteId].
     */
    @Deprecated("")
    fun siteId(): CmSiteId {
        // toLong throws NumberFormatException for non-numeric values, including the Undefined
        // sentinel.
        return CmSiteId(value.toLong())
    }

    /**
     * Puts value into the path as is, then appends the context's name as the cmcd_context query
     * parameter.
     */
    fun pictureUrl(cmcdContext: CMCDContext): Uri =
        Uri.parse("https://api.vendor.example/profiapp/v1/cmcd/sites/${value}/picture")
            .buildUpon()
            .appendQueryParameter("cmcd_context", cmcdContext.name)
            .build()
}
