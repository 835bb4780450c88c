/*
 * Models dashboard tiles as a closed family of immutable types that can travel as JSON through
 * Moshi and between Android components as Parcelables. Each concrete tile here is a data class
 * nested in EditableTile. Each one wraps a TileItem, takes its id from that item and fixes its
 * type to one of the string constants in the companion. A tile writes its TileItem to a Parcel
 * first, then any extra fields, and its CREATOR reads them back in that same order. Tiles that
 * implement ConfigProvider decide whether they are offered by checking either the remote
 * configuration object or SharedPreferences.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.chat.ChatFragment
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.util.ShoppingCart
import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.parcelize.parcelableCreator

/**
 * type is the discriminator that both JSON adapters read and write under the "type" key, and id
 * identifies the tile. Both are open so EditableTile can override them with its own constructor
 * properties.
 */
sealed class Tile(open val type: String, open val id: String) : SingletonEquality(), Parcelable {

    /**
     * The private constructor means only the classes nested here can extend it. Each of them
     * passes its fixed type constant and tileItem.id, so a tile's id equals its item's id.
     */
    sealed class EditableTile private constructor(override val type: String, override val id: String) : Tile(type, id), Parcelable, HasTileItem {
        @JsonClass(generateAdapter = true)
        data class ConstructionDocumentation(override val tileItem: TileItem) : EditableTile(Tile.CONSTRUCTION_DOCUMENTATION, tileItem.id), ConfigProvider<FirebaseFischerConfig> {
            override fun isAvailable(configuration: FirebaseFischerConfig) = configuration.hasFirestopPoi()

            override fun describeContents() = 0
            /**
             * Only the TileItem is parceled. type and id are not written because the constructor
             * rebuilds them from the constant and tileItem.id.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                // @JvmField exposes CREATOR as a static field on the concrete class, which is
                // where the Android Parcelable machinery looks for it.
                @JvmField
                val CREATOR = object : Parcelable.Creator<ConstructionDocumentation> {
                    // Reads the TileItem through its parcelize-generated creator. This must mirror
                    // writeToParcel, which wrote nothing but the TileItem.
                    override fun createFromParcel(parcel: Parcel) = ConstructionDocumentation(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<ConstructionDocumentation>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class FavoritesTile(override val tileItem: TileItem, val favoritesCount: Int = 0) : EditableTile(Tile.FAVORITES_TILE, tileItem.id) {
            override fun describeContents() = 0
            /**
             * Field order is a contract with CREATOR below: the TileItem goes first, then the
             * count.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                tileItem.writeToParcel(parcel, flags)
                parcel.writeInt(favoritesCount)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FavoritesTile> {
                    // Kotlin evaluates arguments left to right, so the TileItem is consumed before
                    // readInt picks up the count. For example, a tile with count 5 writes the item
                    // then 5, and reads back as FavoritesTile(item, 5).
                    override fun createFromParcel(parcel: Parcel) = FavoritesTile(parcelableCreator<TileItem>().createFromParcel(parcel), parcel.readInt())
                    override fun newArray(size: Int) = arrayOfNulls<FavoritesTile>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class FireStopTile(override val tileItem: TileItem) : EditableTile(Tile.FIRE_STOP_TILE, tileItem.id), ConfigProvider<FirebaseFischerConfig> {
            /**
             * Reads the plain hasFirestop flag, unlike ConstructionDocumentation, which calls
             * hasFirestopPoi().
             */
            override fun isAvailable(configuration: FirebaseFischerConfig) = configuration.hasFirestop

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FireStopTile> {
                    override fun createFromParcel(parcel: Parcel) = FireStopTile(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<FireStopTile>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class FischerConnect(override val tileItem: TileItem) : EditableTile(Tile.FISCHER_CONNECT, tileItem.id), ConfigProvider<FirebaseFischerConfig> {
            /**
             * Available whenever the configuration has a non-null fischerConnect section, whatever
             * that section contains.
             */
            override fun isAvailable(configuration: FirebaseFischerConfig) = configuration.fischerConnect != null

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FischerConnect> {
                    override fun createFromParcel(parcel: Parcel) = FischerConnect(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<FischerConnect>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class FacadeAdviser(override val tileItem: TileItem) : EditableTile(Tile.FACADE_ADVISER, tileItem.id) {
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FacadeAdviser> {
                    override fun createFromParcel(parcel: Parcel) = FacadeAdviser(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<FacadeAdviser>(size)
                }
            }
        }

        /**
         * Its availability depends on SharedPreferences rather than the remote configuration,
         * which is why its ConfigProvider type argument differs from the other tiles.
         */
        @JsonClass(generateAdapter = true)
        data class LastChatTile(override val tileItem: TileItem) : EditableTile(Tile.LAST_CHAT_TILE, tileItem.id), ConfigProvider<SharedPreferences> {
            // Available only while the last stored chat is still active
            override fun isAvailable(configuration: SharedPreferences) =
                    configuration.getString(ChatFragment.ChatInfo.KEY, null)?.let {
                        // A missing preference key makes the first ?.let yield null without
                        // parsing; otherwise the stored JSON string is parsed into a ChatInfo.
                        moshi.adapter(ChatFragment.ChatInfo::class.java).fromJson(it) as ChatFragment.ChatInfo
                    }.let {
                        // The second call is a plain let, not ?.let, so it also runs on null. A
                        // null chat makes it?.isActive null, which the elvis operator turns into
                        // false.
                        it?.isActive
                    } ?: false

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<LastChatTile> {
                    override fun createFromParcel(parcel: Parcel) = LastChatTile(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<LastChatTile>(size)
                }
            }
        }

        /**
         * Both extra fields default (0 and false), so JSON lacking them still decodes and a tile
         * can be built from a TileItem alone.
         */
        @JsonClass(generateAdapter = true)
        data class ShoppingCartTile(override val tileItem: TileItem, val shoppingCartCount: Int = 0, val isWebShoppingCart: Boolean = false) :
                EditableTile(Tile.SHOPPING_CARD_TILE, tileItem.id), ConfigProvider<FirebaseFischerConfig> {

            /**
             * Creates a new ShoppingCart on every call. The tile is offered if that cart reports
             * hasShoppingCart, or else if the configuration has a web shopping cart.
             */
            override fun isAvailable(configuration: FirebaseFischerConfig) = ShoppingCart().hasShoppingCart || configuration.hasWebShoppingCart()

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                tileItem.writeToParcel(parcel, flags)
                parcel.writeInt(shoppingCartCount)
                // The flag travels as an Int, 1 for true and 0 for false, matching the != 0 test
                // in CREATOR.
                parcel.writeInt(if (isWebShoppingCart) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ShoppingCartTile> {
                    // Reads in write order: item, count, then flag. For example, a parceled count
                    // 2 and flag 1 become ShoppingCartTile(item, 2, true), and any nonzero flag
                    // reads as true.
                    override fun createFromParcel(parcel: Parcel) =
                            ShoppingCartTile(parcelableCreator<TileItem>().createFromParcel(parcel), parcel.readInt(), parcel.readInt() != 0)

                    override fun newArray(size: Int) = arrayOfNulls<ShoppingCartTile>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class MortarFix(override val tileItem: TileItem) : EditableTile(Tile.MORTAR_FIX, tileItem.id), ConfigProvider<FirebaseFischerConfig> {
            override fun isAvailable(configuration: FirebaseFischerConfig) = configuration.hasMortarFix

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<MortarFix> {
                    override fun createFromParcel(parcel: Parcel) = MortarFix(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<MortarFix>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class SensorDisc(override val tileItem: TileItem) : EditableTile(Tile.SENSOR_DISC, tileItem.id) {
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SensorDisc> {
                    override fun createFromParcel(parcel: Parcel) = SensorDisc(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<SensorDisc>(size)
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class ProductScanner(override val tileItem: TileItem) : EditableTile(Tile.PRODUCT_SCANNER, tileItem.id), ConfigProvider<FirebaseFischerConfig> {
            override fun isAvailable(configuration: FirebaseFischerConfig) = configuration.hasProductScanner

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = tileItem.writeToParcel(parcel, flags)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ProductScanner> {
                    override fun createFromParcel(parcel: Parcel) = ProductScanner(parcelableCreator<TileItem>().createFromParcel(parcel))
                    override fun newArray(size: Int) = arrayOfNulls<ProductScanner>(size)
                }
            }
        }

        companion object {
            /**
             * Moshi factory for decoding into EditableTile. It reads the "type" key and picks the
             * subtype registered under that label. A label with no registered subtype makes
             * decoding fail, because no default value is set. The factory only takes effect once
             * added to a Moshi builder.
             */
            val adapter: PolymorphicJsonAdapterFactory<EditableTile> =
                    PolymorphicJsonAdapterFactory.of(EditableTile::class.java, "type")
                            .withSubtype(LastChatTile::class.java, LAST_CHAT_TILE)
                            .withSubtype(ShoppingCartTile::class.java, SHOPPING_CARD_TILE)
                            .withSubtype(FavoritesTile::class.java, FAVORITES_TILE)
                            .withSubtype(FireStopTile::class.java, FIRE_STOP_TILE)
                            .withSubtype(ConstructionDocumentation::class.java, CONSTRUCTION_DOCUMENTATION)
                            .withSubtype(FischerConnect::class.java, FISCHER_CONNECT)
                            .withSubtype(MortarFix::class.java, MORTAR_FIX)
                            .withSubtype(SensorDisc::class.java, SENSOR_DISC)
                            .withSubtype(ProductScanner::class.java, PRODUCT_SCANNER)
                            .withSubtype(FacadeAdviser::class.java, FACADE_ADVISER)
        }
    }

    /**
     * Generic so each tile can name the input its check needs: the remote configuration for most
     * tiles, SharedPreferences for LastChatTile. Callers must pass that exact type.
     */
    interface ConfigProvider<T> {
        fun isAvailable(configuration: T): Boolean
    }

    companion object {
        /**
         * These strings serve both as persisted JSON labels and as the type values. Changing one
         * stops stored data with the old string from decoding, while renaming a class does not
         * affect it. SHOPPING_CARD_TILE's value is "ShoppingCardTile", not the class name.
         */
        const val LAST_CHAT_TILE = "LastChatTile"
        const val SHOPPING_CARD_TILE = "ShoppingCardTile"
        const val FAVORITES_TILE = "FavoritesTile"
        const val FIRE_STOP_TILE = "FireStopTile"
        const val CONSTRUCTION_DOCUMENTATION = "ConstructionDocumentation"
        const val FISCHER_CONNECT = "FischerConnect"
        const val MORTAR_FIX = "MortarFix"
        const val SENSOR_DISC = "SensorDisc"
        const val PRODUCT_SCANNER = "ProductScanner"
        const val FACADE_ADVISER = "FacadeAdviser"

        /**
         * Holds the same ten label mappings as EditableTile.adapter, but for the base Tile type. A
         * new subtype must be registered in both, or decoding through whichever factory lacks it
         * fails on that label.
         */
        val adapter: PolymorphicJsonAdapterFactory<Tile> =
                PolymorphicJsonAdapterFactory.of(Tile::class.java, "type")
                        .withSubtype(EditableTile.LastChatTile::class.java, LAST_CHAT_TILE)
                        .withSubtype(EditableTile.ShoppingCartTile::class.java, SHOPPING_CARD_TILE)
                        .withSubtype(EditableTile.FavoritesTile::class.java, FAVORITES_TILE)
                        .withSubtype(EditableTile.FireStopTile::class.java, FIRE_STOP_TILE)
                        .withSubtype(EditableTile.ConstructionDocumentation::class.java, CONSTRUCTION_DOCUMENTATION)
                        .withSubtype(EditableTile.FischerConnect::class.java, FISCHER_CONNECT)
                        .withSubtype(EditableTile.MortarFix::class.java, MORTAR_FIX)
                        .withSubtype(EditableTile.SensorDisc::class.java, SENSOR_DISC)
                        .withSubtype(EditableTile.ProductScanner::class.java, PRODUCT_SCANNER)
                        .withSubtype(EditableTile.FacadeAdviser::class.java, FACADE_ADVISER)
    }
}
