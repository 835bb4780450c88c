/*
 * Shows a camera barcode scanner inside one FrameLayout and chooses the scanner fragment from a
 * parcelable ScannerType passed in the launching intent. createIntent stores the ScannerType under
 * a key built from a simple class name. onCreate asks for the camera permission through Dexter
 * and, once it is granted, reads the same key back, or uses DefaultScanner when the intent has no
 * extras. ScannerType builds the fragment, and ProductScanner also hands over a qualifier made by
 * typed from BarcodeToProductService, which looks up the scanned EAN in the catalog. Denial or a
 * back press finishes with RESULT_CANCELED.
 */
package de.daldarel.profiberaterapp.scanner

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast

import com.google.android.gms.vision.barcode.Barcode
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.koin.core.qualifier.Qualifier

class ScannerActivity : ProfiActivity() {
    /**
     * onPermissionGranted and onDestroy look the fragment up by this tag, but showScannerFragment
     * adds it under fragment::class.simpleName, so a lookup finds it only when that runtime class
     * name equals this string.
     */
    private val fragmentTag = "ScannerFragment"

    sealed class ScannerType(open val barcodeFormats: BarcodeFormats) : Parcelable {
        /**
         * The when has to cover every concrete subclass, so a new ScannerType needs its own branch
         * here. Only ProductScanner passes a qualifier to newInstance.
         */
        fun scannerFragment(): ScannerFragment<ProductVariant> = when (this) {
            is DefaultScanner -> ScannerFragment.newInstance(barcodeFormats)
            is SpecialScanner.ProductScanner -> ScannerFragment.newInstance(barcodeFormats, qualifier)
        }

        /**
         * BarcodeFormats(0) is only a default value and is passed on unchanged to
         * ScannerFragment.newInstance.
         */
        @Parcelize
        data class DefaultScanner(override val barcodeFormats: BarcodeFormats = BarcodeFormats(0)) :
            ScannerType(barcodeFormats)

        @Parcelize
        sealed class SpecialScanner(override val barcodeFormats: BarcodeFormats) : ScannerType(
            barcodeFormats
        ) {
            abstract val qualifier: Qualifier

            @Parcelize
            data class ProductScanner(override val barcodeFormats: BarcodeFormats = BarcodeFormats(0)) :
                SpecialScanner(barcodeFormats) {
                /**
                 * The qualifier is not written to the parcel. Because it is a property
                 * initializer, it is rebuilt whenever an instance is created, including during
                 * unparceling.
                 */
                @IgnoredOnParcel
                override val qualifier: Qualifier = typed(BarcodeToProductService::class)

                class BarcodeToProductService(private val catalogService: CatalogService) :
                    ScannerFragment.ScannerResultService<ProductVariant> {
                    override suspend fun onResult(
                        barcode: Barcode,
                        context: Context
                    ): Pair<ProductVariant?, Class<ProductVariant>> {
                        // The barcode's displayValue is used directly as the EAN for the catalog
                        // lookup.
                        val ean = barcode.displayValue
                        val variant = catalogService.findEAN(ean)
                        // An unknown EAN shows a toast, but the method still returns the pair,
                        // with null as its first element.
                        if (variant == null) {
                            android.widget.Toast.makeText(context, R.string.barcode_product_not_found, Toast.LENGTH_SHORT).show()
                        }
                        return variant to ProductVariant::class.java
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.ProfiTheme)
        super.onCreate(savedInstanceState)

        val frameLayout = FrameLayout(this)
        frameLayout.id = de.pelnora.common.R.id.scanner_container
        setContentView(frameLayout)

        Dexter.withContext(this)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    // After the activity is recreated, the fragment manager restores the fragment
                    // and the permission check runs again. This guard stops a second scanner from
                    // being added.
                    if (supportFragmentManager.findFragmentByTag(fragmentTag) != null) return
                    val extras = intent?.extras
                    val scannerType: ScannerType = if (extras != null) {
                        // This key must match the one createIntent writes. For this type it is
                        // "ScannerType".
                        val simpleName = ScannerType::class.java.simpleName
                        DebugLog.d("BundleExtension", "simpleName: $simpleName")
                        // On Tiramisu and later, the typed overload is used. Older releases only
                        // have the deprecated untyped call.
                        val parcelable: ScannerType? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable(simpleName, ScannerType::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            extras.getParcelable(simpleName)
                        }
                        // Extras without a scanner type are treated as invalid input
                        parcelable ?: throw ArgumentNullException(simpleName)
                    } else {
                        // An intent without extras falls back to the default scanner.
                        ScannerType.DefaultScanner()
                    }
                    showScannerFragment(scannerType)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Choosing the positive button lets Dexter continue the system request.
                    // Choosing the negative button cancels it.
                    showDialog(
                        AlertDialogBuilder<Unit>(
                            titleId = R.string.menu_scan_barcode,
                            messageId = R.string.scanner_camera_rationale,
                            onPositiveButton = { token?.continuePermissionRequest() },
                            onNegativeButton = { token?.cancelPermissionRequest() })
                    )
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    // Refusing the camera permission ends the activity and returns RESULT_CANCELED
                    // to the caller.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }).check()
    }

    override fun onDestroy() {
        supportFragmentManager.findFragmentByTag(fragmentTag)?.let { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated")
    override fun onBackPressed() {
        // Back always returns RESULT_CANCELED; a result is only produced inside the fragment.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun showScannerFragment(scannerType: ScannerType) {
        val fragment = scannerType.scannerFragment()
        // The permission callback may arrive after state has been saved, so the commit allows
        // state loss instead of throwing.
        supportFragmentManager.beginTransaction()
            .add(
                de.pelnora.common.R.id.scanner_container,
                fragment,
                fragment::class.simpleName
            )
            .commitAllowingStateLoss()
    }

    companion object {
        fun createIntent(context: Context, scannerType: ScannerType): Intent {
            val intent = Intent(context, ScannerActivity::class.java)
            // The array holds only scannerType, so the loop body runs exactly once.
            for (parcelable in arrayOf<Parcelable>(scannerType)) {
                // The extra key is the declared type's simple name, falling back to the runtime class
                val simpleName = if (ScannerType::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${ScannerType::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    ScannerType::class.java.simpleName
                }
                Log.d("IntentExtension", "simpleName: $simpleName")
                intent.putExtra(simpleName, parcelable)
            }
            return intent
        }
    }
}
