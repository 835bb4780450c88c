/*
 * Registers a launcher on the fragment in the context's args that opens the chosen product-variant
 * activity and reads a ProductVariant back. Each launch stores its input in a captured variable,
 * so the result callback gets that input paired with the parsed variant.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.HasFragment

fun <EA : HasFragment<*>, I> ExecutionContext<EA, *, *>.registerActivityResultListenerForProductVariant(input: I? = null, productVariantResultActivity: ProductVariantResultActivity, callback: (I?, ProductVariant?) -> Unit): ActivityResultLauncher<I> {
    // Starts as the optional default input and is overwritten on every launch; the callback reads
    // whichever value was set last.
    var launchInput: I? = input
    return args.fragment.registerForActivityResult(object : ActivityResultContract<I, ProductVariant?>() {

        override fun parseResult(resultCode: Int, intent: Intent?): ProductVariant? {
            // Yields null when the intent or its extras are null; the result code is not
            // consulted.
            return intent?.extras?.let { extras ->
                // The variant is stored under its simple class name
                DebugLog.d("BundleExtension", "simpleName: ProductVariant")
                val key = "ProductVariant"
                // API 33 and above use the typed getParcelable overload, while older versions use
                // the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable(key, ProductVariant::class.java)
                } else {
                    extras.getParcelable<ProductVariant>(key)
                }
            }
        }

        override fun createIntent(context: Context, input: I): Intent {
            launchInput = input
            return productVariantResultActivity.createIntent(context)
        }
    }, ActivityResultCallback { callback(launchInput, it) })
}
