/*
 * Handles a fragment result that carries a Filter. It reads the Filter from the Bundle under the
 * Filter class's simple name and passes it to the store as a SetFilterTransform.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Build
import android.os.Bundle
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext

internal class FilterResultListener(
  private val context: ExecutionContext<*, RetailerListFragment.State, RetailerListFragment.Action>,
) : (String, Bundle) -> Unit {
  override fun invoke(
    requestKey: String,
    bundle: Bundle,
  ) {
    DebugLog.d("BundleExtension", "simpleName: ${Filter::class.java.simpleName}")
    // The typed getParcelable overload only exists from API 33 on
    @Suppress("DEPRECATION")
    val result =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getParcelable(Filter::class.java.simpleName, Filter::class.java)
      } else {
        bundle.getParcelable(Filter::class.java.simpleName)
      }

    // A missing entry throws ArgumentNullException instead of clearing the filter. requestKey is
    // never read, so every key this listener is registered for is handled the same way.
    context.store.transform(SetFilterTransform(result ?: throw ArgumentNullException(Filter::class.java.simpleName)))
  }
}
