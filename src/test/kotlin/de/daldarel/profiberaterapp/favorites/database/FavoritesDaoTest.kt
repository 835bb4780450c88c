/*
 * Builds a fresh in-memory Room FavoritesDatabase for each test, with main-thread queries allowed,
 * and checks the DAO's insert and delete extensions through queryAllItemsByLocale. Both extensions
 * return tasks that are awaited before reading. A stored row is turned back into a
 * ProductVariantWrapper to compare its name and attributes.
 */
package de.daldarel.profiberaterapp.favorites.database

import android.app.Application
import androidx.room.Room
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Favourites stored through the app's DAO extensions in the Room database: kept per locale, read
 * back as the stored variant, and removed again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesDaoTest {

    /**
     * Built anew in setUp and closed in tearDown, so no test sees another's rows.
     */
    private lateinit var database: FavoritesDatabase
    private val dao get() = database.favoritesDao()

    private val variant = ProductVariant(
        "00123", "Duebel SX", "Duebel SX 8 x 40", null, null, null, null, null,
        ProductInformation(null, null, null, null, null),
        listOf(Product.Attribute.Default("DM", "Durchmesser", null, "mm", "8")),
    )

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the test call queries directly on its own thread; Room would
        // otherwise throw.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FavoritesDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun favouriteIsStoredPerLocaleAndRemoved() {
        // Locale.GERMANY is stored under its toString, "de_DE", which is the key queried below.
        dao.insert(variant, Locale.GERMANY).waitForCompletion()

        // single fails on zero rows or on more than one.
        val stored = dao.queryAllItemsByLocale("de_DE").single().toDbProduct() as DbProduct.ProductVariantWrapper
        assertEquals("Duebel SX 8 x 40", stored.productVariant.fullName)
        // The attribute list must survive storage unchanged.
        assertEquals(variant.attributes, stored.productVariant.attributes)
        // Another locale sees nothing.
        assertTrue(dao.queryAllItemsByLocale("en_GB").isEmpty())

        // Deleting takes the same variant and locale that were inserted.
        dao.delete(variant, Locale.GERMANY).waitForCompletion()
        assertTrue(dao.queryAllItemsByLocale("de_DE").isEmpty())
    }
}
