/*
 * A Parcelable wrapper around a resource ID that can be turned into an android.resource URI.
 */
package de.pelnora.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DrawableResource(val value: Int) : Parcelable {

    fun toUri(context: Context): Uri = context.resources.run {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(value))
            .appendPath(getResourceTypeName(value))
            .appendPath(getResourceEntryName(value))
            .build()
    }
}
