/*
 * Builds the multi-scanner view model for Koin from a Scope and DefinitionParameters. It takes a
 * Bundle from the parameters and restores two things from it: the initial CheckCortexLicense
 * state, and a ParcelableQualifier that picks which ScannerResultService the scope supplies. The
 * resulting FeedbackSystemViewModel hands its effects to MultiScannerViewModel.effects. The
 * callbacks it passes cover barcode handling, NFC reader mode through the application's current
 * activity, and Firebase analytics logging.
 */
package de.daldarel.profiberaterapp

import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

import de.daldarel.nfc.ALL_TYPES_OF_NFC_CARDS
import de.daldarel.nfc.enableReaderMode
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.ParcelableQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The application is kept so the effect callbacks can use it as the NFC adapter context, reach its
 * current activity and hand it to the barcode service.
 */
internal class MultiScannerViewModelDefinition(private val application: ProfiApplication) :
    Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<MultiScannerViewModel.State, MultiScannerViewModel.Event, MultiScannerViewModel.Request>> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): FeedbackSystemViewModel<MultiScannerViewModel.State, MultiScannerViewModel.Event, MultiScannerViewModel.Request> {
        val bundle: Bundle? = params.get<Bundle>()

        // The initial state is stored in the bundle under its class name
        val simpleName = MultiScannerViewModel.State.CheckCortexLicense::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // Without a bundle neither the state nor the qualifier can be read, so resolution stops
        // here with BundleNullException.
        if (bundle == null) throw BundleNullException
        // The key is the nested class's simple name, here "CheckCortexLicense"; a missing entry
        // gives null and ends in ArgumentNullException naming that key.
        val state: MultiScannerViewModel.State.CheckCortexLicense =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The overload taking the expected class exists from API 33; older releases fall
                // back to the deprecated untyped call.
                bundle.getParcelable(simpleName, MultiScannerViewModel.State.CheckCortexLicense::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<MultiScannerViewModel.State.CheckCortexLicense>(simpleName)
            }) ?: throw ArgumentNullException(simpleName)

        DebugLog.d("BundleExtension", "simpleName: ParcelableQualifier")
        // Stored under the literal key "ParcelableQualifier"; a missing entry throws
        // ArgumentNullException with that key.
        val parcelableQualifier: ParcelableQualifier =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("ParcelableQualifier", ParcelableQualifier::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<ParcelableQualifier>("ParcelableQualifier")
            }) ?: throw ArgumentNullException("ParcelableQualifier")

        val qualifier = parcelableQualifier.qualifier
        // The qualifier decides which registered ScannerResultService receives scanned barcodes.
        // The service is resolved once here, while the repository and FirebaseAnalytics inside the
        // effects lambda are fetched from the scope each time that lambda runs.
        val service = scope.get<ScannerResultService>(qualifier = qualifier)

        // onBarcode gives the service a lambda that returns the application. enableReaderMode
        // looks up the default NFC adapter on every call and passes the requested callback and
        // flags with empty extras. It does nothing when there is no current activity or the device
        // has no adapter. logEvent puts the params value under the CONTENT_TYPE key of the
        // analytics bundle.
        return FeedbackSystemViewModel(
            initialState = state,
            effects = {
                MultiScannerViewModel.effects(
                    request = it,
                    sensorDiscRepository = scope.get<SensorDiscRepository>(),
                    onBarcode = { barcode -> service.onBarcode(barcode) { application } },
                    enableReaderMode = { callback, flags ->
                        val adapter = NfcAdapter.getDefaultAdapter(application)

                        application.currentActivity?.let { activity ->
                            adapter?.enableReaderMode(
                                activity,
                                callback,
                                flags,
                                bundleOf()
                            )
                        }
                    },
                    resetReaderMode = {
                        application.currentActivity?.let { activity ->
                            val adapter = NfcAdapter.getDefaultAdapter(application)

                            // Resetting calls the helper with all card types combined by bitwise
                            // or with FLAG_READER_NO_PLATFORM_SOUNDS, and again does nothing
                            // without an activity or an adapter.
                            adapter?.enableReaderMode(
                                activity,
                                flags = ALL_TYPES_OF_NFC_CARDS or
                                        NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
                            )
                        }
                    },
                    logEvent = { name, params ->
                        scope.get<FirebaseAnalytics>().logEvent(name, bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to params))
                    }
                )
            }
        )
    }
}
