/*
 * Checks the cart DAO against a fresh in-memory Room database that allows main-thread queries, so
 * the calls run directly on the test thread. addItem returns true for a new row and false when it
 * raises an existing row's quantity. queryItem reads a row by product ID, and delete returns the
 * number of rows removed.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import android.app.Application
import androidx.room.Room
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The local cart in its Room database: adding a product twice raises its quantity instead of
 * adding a row, the product survives the type converters, and removing deletes the row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShoppingCartDaoTest {

    private lateinit var database: ShoppingCartDatabase
    /**
     * A getter, so each call asks the current database for its DAO.
     */
    private val dao get() = database.shoppingCartDao()

    private fun item(id: String) = ShoppingCartItemEntity(
        product = ProductVariantWrapper(DbProductVariant.fromProductVariant(ProductVariant(
            id, "Duebel", "Duebel $id", null, null, null, null, null,
            ProductInformation(null, null, null, null, null), null,
        ))),
        quantity = 1,
    )

    @Before
    fun setUp() {
        // Built anew before each test and closed after it, so no rows carry over.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ShoppingCartDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun addingTheSameProductRaisesItsQuantity() {
        assertTrue(dao.addItem(item("00123")))
        // The second add of 00123 returns false, and its quantity goes from 1 to 2.
        assertFalse(dao.addItem(item("00123")))
        assertTrue(dao.addItem(item("00456")))

        val stored = dao.queryItem("00123")!!
        assertEquals(2, stored.quantity)
        // The variant's full name survives the round trip through the database's converters.
        assertEquals("Duebel 00123", stored.product.productVariant.fullName)

        // One row is removed, after which the lookup by ID returns null.
        assertEquals(1, dao.delete(stored))
        assertNull(dao.queryItem("00123"))
    }
}
