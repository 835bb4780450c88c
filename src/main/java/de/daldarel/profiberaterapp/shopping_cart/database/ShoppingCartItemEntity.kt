/*
 * Cart row stored by Room and passable in Parcels. The unique product_id index allows one row per
 * product, which addItem relies on. productId defaults to the wrapped product's id, and id 0 lets
 * Room assign a key.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper

@Parcelize
@Entity(
    tableName = "shoppingCartItems",
    indices = [
        Index(value = ["product_id"], unique = true)
    ]
)
data class ShoppingCartItemEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "product")
    val product: ProductVariantWrapper,

    @ColumnInfo(name = "product_id")
    val productId: String = product.id,

    @ColumnInfo(name = "quantity")
    val quantity: Int
) : Parcelable
