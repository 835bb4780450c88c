/*
 * Rebuilds the scanner view model from a Bundle passed as the Koin definition parameter. Both the
 * initial State and a ParcelableQualifier are read from that bundle. The qualifier decides which
 * ScannerResultService Koin resolves from the scope, and that service is passed with the
 * application into ComposeScannerEffects. Reads go through the private parcelable extension, which
 * throws when the bundle or an entry is absent.
 */
package de.daldarel.profiberaterapp

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.ParcelableQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ComposeScannerViewModelFactory(private val application: ProfiApplication) :
        (Scope, DefinitionParameters) -> FeedbackSystemViewModel<ComposeScannerViewModel.State, ComposeScannerViewModel.Event, ComposeScannerViewModel.Request> {

    /**
     * The caller must pass a Bundle. State is read under its simple name, which for the nested
     * ComposeScannerViewModel.State is "State", while the qualifier uses the explicit key
     * "ParcelableQualifier".
     */
    override fun invoke(
            scope: Scope,
            parameter: DefinitionParameters,
    ) = parameter.get<Bundle>().let { bundle ->
        FeedbackSystemViewModel(
                bundle.parcelable<ComposeScannerViewModel.State>(),
                effects = ComposeScannerEffects(
                        scope.get<ScannerResultService>(bundle.parcelable<ParcelableQualifier>("ParcelableQualifier").qualifier),
                        application
                )
        )
    }

    /** Reads a required [Parcelable] stored under [simpleName], by default the class' simple name. */
    private inline fun <reified T : Parcelable> Bundle?.parcelable(
            simpleName: String = T::class.java.simpleName
    ): T {
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A null bundle fails fast with BundleNullException before any key is read.
        if (this == null) throw BundleNullException
        // From API 33 (TIRAMISU) onward the class-typed getParcelable overload is used; older
        // releases fall back to the untyped call.
        val parcelable: T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(simpleName, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(simpleName)
        }
        // A missing entry, or one that reads back as null, raises ArgumentNullException carrying
        // the key.
        return parcelable ?: throw ArgumentNullException(simpleName)
    }
}
