/*
 * Dashboard tile that can be parceled and serialized with Moshi. Its title and icon are stored as
 * resource names and resolved against a Context when they are needed.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import de.pelnora.common.util.extensions.drawableId
import de.pelnora.common.util.extensions.stringByName
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TileItem(
    val id: String,
    val titleFilename: String,
    val iconFilename: String,
    val isVisible: Boolean
) : Parcelable {

    /**
     * Both lookups use the Context passed in on each call, and nothing is cached on the tile.
     */
    fun title(context: Context): String = context.stringByName(titleFilename)
    fun iconId(context: Context): Int = context.drawableId(iconFilename)

    // Equality ignores the id: tiles are compared by title, icon and visibility only.
    override fun equals(other: Any?): Boolean {
        if (other is TileItem) {
            if (titleFilename == other.titleFilename &&
                iconFilename == other.iconFilename && isVisible == other.isVisible
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Hashes the same three fields that equals compares, with 31 as the multiplier, so tiles that
     * differ only by id stay equal and hash alike in sets and maps.
     */
    override fun hashCode(): Int =
        (titleFilename.hashCode() * 31 + iconFilename.hashCode()) * 31 + isVisible.hashCode()
}
