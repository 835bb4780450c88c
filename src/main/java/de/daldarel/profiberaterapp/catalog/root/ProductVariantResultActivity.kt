/*
 * Selects which activity is started to obtain a product variant, with each case building its own
 * launch Intent for the given context. Catalog opens CatalogActivity directly, while Scanner goes
 * through ScannerActivity's factory in product-scanner mode.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.Context
import android.content.Intent
import de.daldarel.profiberaterapp.catalog.CatalogActivity
import de.daldarel.profiberaterapp.scanner.BarcodeFormats
import de.daldarel.profiberaterapp.scanner.ScannerActivity

sealed class ProductVariantResultActivity {
    abstract fun createIntent(context: Context): Intent

    object Catalog : ProductVariantResultActivity() {
        override fun createIntent(context: Context): Intent {
            return Intent(context, CatalogActivity::class.java)
        }
    }

    object Scanner : ProductVariantResultActivity() {
        override fun createIntent(context: Context): Intent {
            return ScannerActivity.createIntent(context, ScannerActivity.ScannerType.SpecialScanner.ProductScanner(BarcodeFormats(32)))
        }
    }
}
