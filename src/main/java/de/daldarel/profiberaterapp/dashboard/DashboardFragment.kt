package de.daldarel.profiberaterapp.dashboard

import android.content.SharedPreferences

import androidx.core.content.edit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.navigation.NavigationController

/**
 * The parameterized type keeps the element type, which ArrayList::class.java alone loses to
 * erasure.
 */
internal val arrayListTilesAdapter: JsonAdapter<ArrayList<Tile.EditableTile>> =
    moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Tile.EditableTile::class.java))

internal fun NavigationController.pushNgProductFamilyFragment(family: ProductFamily) {
    push(
        NgProductFamilyFragment.newInstance(
            NgProductFamilyViewModel.State.Init(
                NgProductFamilyViewModel.State.Data(
                    productFamily = family,
                    screenProperties = NgProductFamilyViewModel.State.Data.ScreenProperties(true, false, false)
                )
            )
        )
    )
}

// Tiles with a config provider decide their availability themselves; all others follow their tile item.
fun Tile.EditableTile.isTileAvailable(
    configuration: FirebaseFischerConfig,
    sharedPreferences: SharedPreferences
): Boolean =
    if (this is Tile.ConfigProvider) {
        // The else branch covers config-provider tiles not listed here. LastChatTile checks
        // preferences rather than the remote config.
        when (this) {
            is Tile.EditableTile.FireStopTile -> isAvailable(configuration)
            is Tile.EditableTile.ConstructionDocumentation -> isAvailable(configuration)
            is Tile.EditableTile.FischerConnect -> isAvailable(configuration)
            is Tile.EditableTile.MortarFix -> isAvailable(configuration)
            is Tile.EditableTile.ShoppingCartTile -> isAvailable(configuration)
            is Tile.EditableTile.LastChatTile -> isAvailable(sharedPreferences)
            is Tile.EditableTile.ProductScanner -> isAvailable(configuration)
            else -> tileItem.isVisible
        }
    } else {
        tileItem.isVisible
    }

/**
 * Save, get and remove share this default key. Changing it in one place only would leave stored
 * tiles unread or never removed.
 */
fun SharedPreferences.saveTiles(tiles: ArrayList<Tile.EditableTile>, key: String = "PREFERENCES_TILES_V4") {
    edit { putString(key, arrayListTilesAdapter.toJson(tiles)) }
}

/**
 * Null when nothing is stored under the key. Malformed JSON makes Moshi throw rather than return
 * null.
 */
fun SharedPreferences.getTiles(key: String = "PREFERENCES_TILES_V4"): ArrayList<Tile.EditableTile>? =
    getString(key, null)?.let { arrayListTilesAdapter.fromJson(it) }

fun SharedPreferences.removeTiles(key: String = "PREFERENCES_TILES_V4") {
    edit { remove(key) }
}

fun SharedPreferences.updateShoppingCardTile(count: Int) {
    val tiles = getTiles()
    // If no tiles are stored, nothing is written.
    if (tiles != null) {
        // Only the first cart tile gets the new count.
        val tile = tiles.filterIsInstance<Tile.EditableTile.ShoppingCartTile>().firstOrNull()
        if (tile != null) {
            tiles[tiles.indexOf(tile)] = tile.copy(count = count)
        }
        // Runs even when no cart tile exists, rewriting the unchanged list.
        saveTiles(tiles)
    }
}

fun SharedPreferences.updateFavoritesTile(count: Int) {
    val tiles = getTiles()
    if (tiles != null) {
        // Only the first favorites tile gets the new count.
        val tile = tiles.filterIsInstance<Tile.EditableTile.FavoritesTile>().firstOrNull()
        if (tile != null) {
            tiles[tiles.indexOf(tile)] = tile.copy(count = count)
        }
        saveTiles(tiles)
    }
}
