/*
 * Puts a copy of the retailer list and the requested-products count, wrapped as ProductsRequested,
 * into a fragment's argument Bundle; it is a function object applied to that Bundle.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Bundle
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.pelnora.common.util.DebugLog

internal class AddRetailerListToArguments(
  val retailerList: List<ProductRetailer>,
  val productsRequested: Int,
) : (Bundle) -> Unit {
  override fun invoke(arguments: Bundle) {
    val list = ArrayList(retailerList)
    DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductRetailer>")
    arguments.putParcelableArrayList("ArrayList<ProductRetailer>", list)
    val requested = ProductsRequested(productsRequested)
    val key = ProductsRequested::class.java.simpleName
    // Only the count's key is checked, so a second call on the same Bundle throws here after the
    // list entry has already been overwritten.
    if (arguments.containsKey(key)) {
      throw IllegalStateException("Bundle already contains key: $key")
    }
    DebugLog.d("BundleExtension", "simpleName: $key")
    arguments.putParcelable(key, requested)
  }
}
