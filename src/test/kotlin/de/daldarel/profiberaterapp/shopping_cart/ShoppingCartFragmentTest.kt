package de.daldarel.profiberaterapp.shopping_cart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 9: a product page with online retailers adds the product to the local Room cart; the home cart tile shows
 * the cart; "go to retailer" asks the commerce API which online retailers have the cart's products, lists them
 * and opens the chosen retailer's cart link.
 * The Nexmart account, which the app reads from Remote Config or its bundled file, is given here.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    private fun retailer(name: String, stock: String) = """{"companyName": "$name", "logoUrl": null, "payment": null,
        "deliveryTypes": null, "services": null, "benefits": null, "cartDeeplink": "https://shop.example/$name",
        "products": [{"stock": "$stock", "onlineDeeplink": "https://shop.example/p"}]}"""

    @Before
    fun setUp() {
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/commerce/v1/") && path.contains("/retailconnect/retailers") ->
                    TestBackend.json("""{"retailers": [${retailer("Nord", "available")}, ${retailer("Leer", "empty")}]}""")
                else -> null
            }
        }
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single(ProfiApplication.NEXMART_FROM_ASSETS) {
                """[{"locale": "${Locale.getDefault()}", "supplier": "S", "user": "u", "password": "p"}]"""
            }
        }))
        listOf("00123", "00456").forEach { id -> inBackground { dao.addItem(item(id)) } }
    }

    @After
    fun tearDown() = TestBackend.reset()

    private val dao get() = GlobalContext.get().get<ShoppingCartDatabase>().shoppingCartDao()

    private fun <T> inBackground(block: () -> T): T = Task.callInBackground(block).apply { waitForCompletion() }.result

    private fun item(id: String) = ShoppingCartItemEntity(
        product = ProductVariantWrapper(DbProductVariant.fromProductVariant(ProductVariant(
            id, "Duebel", "Duebel $id", null, null, null, null, null, ProductInformation(null, null, null, null, null), null,
        ))),
        quantity = 1,
    )

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.textView(text: String) = all().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    private fun View.clickOn(text: String) {
        var view = textView(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun openCart(): Pair<MainActivity, View> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<View>(R.id.container)
        root.clickOn(activity.getString(R.string.shopping_cart))
        idleUntil { activity.supportFragmentManager.all().any { it is ShoppingCartFragment } && root.textView("Duebel 00456") != null }
        return activity to root
    }

    @Test
    fun cartTileSendsTheCartToTheChosenRetailer() {
        val (activity, root) = openCart()

        root.clickOn(activity.getString(R.string.go_to_retailer))

        val request = TestBackend.awaitRequest("GET /commerce/v1/")!!.requestUrl!!
        assertEquals("00123,00456", request.queryParameter("productids"))
        idleUntil { activity.supportFragmentManager.all().any { it is RetailerListFragment } && root.textView("Nord") != null }
        assertNull(root.textView("Leer"))
        assertNotNull(root.textView(activity.getString(R.string.availability_partly_title)))

        root.clickOn("Nord")
        assertEquals("https://shop.example/Nord", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** A product page with online retailers shows the cart panel; its tap puts the product into the cart. */
    @Test
    fun productPageCartPanelAddsTheProduct() {
        GlobalContext.get().get<FavoritesDao>().insert(ProductVariant(
            "00789", "Duebel SX", "Duebel SX 00789", null, null, null, null, null, ProductInformation(null, null, null, null, null), null,
        ), Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Remote Config's configuration with the Nexmart buy box switched on
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        SignedInApp.waitFor { remoteConfig.all["cortex_credentials"] }
        remoteConfig.setDefaultsAsync(remoteConfig.all.mapValues { it.value.asString() } +
            ("configurations" to remoteConfig.getString("configurations").replace("\"hasNexmart\": \"false\"", "\"hasNexmart\": \"true\"")))
        SignedInApp.waitFor { remoteConfig.getString("configurations").takeIf { "\"hasNexmart\": \"true\"" in it } }
        val root = activity.findViewById<View>(R.id.container)
        root.clickOn(activity.getString(R.string.title_favorites))
        idleUntil { root.textView("Duebel SX") != null }
        root.clickOn("Duebel SX")

        idleUntil { root.textView(activity.getString(R.string.add_to_shopping_cart)) != null }
        assertEquals("00789", TestBackend.awaitRequest("GET /commerce/v1/")!!.requestUrl!!.queryParameter("productids"))
        root.clickOn(activity.getString(R.string.add_to_shopping_cart))
        idleUntil { inBackground { dao.queryItem("00789") } != null }
    }

    @Test
    fun swipedRowIsRemovedFromTheCart() {
        val (_, root) = openCart()
        val list = root.all().filterIsInstance<RecyclerView>().first { it.adapter?.itemCount == 2 }
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback

        callback.onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.START)

        idleUntil { inBackground { dao.queryItem("00456") } == null }
        assertNotNull(inBackground { dao.queryItem("00123") })
    }
}
