/*
 * Marks a lifecycle owner that also gives access to a favorites database.
 */
package de.daldarel.profiberaterapp.favorites.database

import androidx.lifecycle.LifecycleOwner

interface HasFavoritesDatabase : LifecycleOwner {
    val favoritesDatabase: FavoritesDatabase
}
