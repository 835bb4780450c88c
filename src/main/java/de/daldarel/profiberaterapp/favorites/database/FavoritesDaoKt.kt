/*
 * Builds FavoriteEntity rows from catalog models and inserts or deletes them on a Bolts background
 * thread, returning the Task so callers can chain on completion. Variants are keyed by their own
 * id and families by their category id. The locale is stored as Locale.toString(), which must
 * match the string the queries use.
 */
package de.daldarel.profiberaterapp.favorites.database

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct
import java.util.Locale

fun FavoritesDao.insert(product: ProductVariant, locale: Locale): Task<*> =
        Task.callInBackground {
            insertItem(FavoriteEntity(product.id,
                    DbProduct.ProductVariantWrapper(DbProductVariant.fromProductVariant(product)).toJson(),
                    locale.toString()))
        }

fun FavoritesDao.delete(product: ProductVariant, locale: Locale): Task<*> =
        Task.callInBackground {
            // Room's @Delete matches rows by primary key, so the JSON built here only fills a
            // required field, and the row is removed whatever locale it was stored under.
            deleteItem(FavoriteEntity(product.id,
                    DbProduct.ProductVariantWrapper(DbProductVariant.fromProductVariant(product)).toJson(),
                    locale.toString()))
        }

fun FavoritesDao.insert(product: ProductFamily, locale: Locale): Task<*> =
        Task.callInBackground {
            insertItem(FavoriteEntity(product.category.id,
                    DbProduct.ProductFamilyWrapper(product).toJson(),
                    locale.toString()))
        }

fun FavoritesDao.delete(product: ProductFamily, locale: Locale): Task<*> =
        Task.callInBackground {
            deleteItem(FavoriteEntity(product.category.id,
                    DbProduct.ProductFamilyWrapper(product).toJson(),
                    locale.toString()))
        }
