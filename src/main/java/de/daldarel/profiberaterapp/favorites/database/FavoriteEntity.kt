/*
 * Room row storing one favorite as serialized product JSON, tagged with its locale string.
 */
package de.daldarel.profiberaterapp.favorites.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class FavoriteEntity(
    @PrimaryKey val id: String,
    val productJson: String,
    val locale: String
) : Parcelable {
    /**
     * Parses productJson with the shared Moshi instance; the cast throws if the stored JSON is the
     * literal null.
     */
    fun toDbProduct(): ProductWrapper.DbProduct =
            moshi.adapter(ProductWrapper.DbProduct::class.java).fromJson(productJson) as ProductWrapper.DbProduct
}
