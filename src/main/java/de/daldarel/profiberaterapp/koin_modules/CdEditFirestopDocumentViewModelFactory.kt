/*
 * Builds the view model for editing a firestop document from a Bundle passed in as Koin definition
 * parameters. When the bundle holds a State.Data parcelable, the view model starts in State.Load
 * with it. Otherwise a complete State saved in the bundle is restored as the starting state.
 * Requests go to CdEditFirestopDocumentViewModel.effects. Its collaborators are fetched from the
 * Koin scope inside the effects lambda, so the lookup happens when a request is handled, not when
 * the view model is built.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Build
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.DebugLog
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CdEditFirestopDocumentViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackSystemViewModel<CdEditFirestopDocumentViewModel.State, CdEditFirestopDocumentViewModel.Event, CdEditFirestopDocumentViewModel.Request>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): FeedbackSystemViewModel<CdEditFirestopDocumentViewModel.State, CdEditFirestopDocumentViewModel.Event, CdEditFirestopDocumentViewModel.Request> {
        // A null bundle is allowed at this point. The data lookup then yields null, and the
        // fallback below throws BundleNullException.
        val bundle: Bundle? = definitionParameters.get<Bundle>()
        DebugLog.d("BundleExtension", "simpleName: ${CdEditFirestopDocumentViewModel.State.Data::class.java.simpleName}")
        val documentData: CdEditFirestopDocumentViewModel.State.Data? =
            bundle?.let {
                // The key is the class's simple name, so for the nested State.Data it is just
                // "Data". Whoever fills the bundle must use that same key.
                val simpleName = CdEditFirestopDocumentViewModel.State.Data::class.java.simpleName
                // The typed getParcelable overload exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(simpleName, CdEditFirestopDocumentViewModel.State.Data::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable(simpleName)
                }
            }
        // Without document data the complete state is expected in the bundle
        val state: CdEditFirestopDocumentViewModel.State = documentData?.let {
            // A present Data entry always wins: a full State in the same bundle is then ignored.
            CdEditFirestopDocumentViewModel.State.Load(it)
        }
            ?: run {
                // This branch runs only when no "Data" entry was found. Its key is "State", the
                // simple name of the State class.
                val simpleName = CdEditFirestopDocumentViewModel.State::class.java.simpleName
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                if (bundle == null) throw BundleNullException
                val parcelable: CdEditFirestopDocumentViewModel.State? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(simpleName, CdEditFirestopDocumentViewModel.State::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable(simpleName)
                }
                // A bundle with neither entry ends here, and the exception carries the key
                // "State".
                parcelable ?: throw ArgumentNullException(simpleName)
            }
        return FeedbackSystemViewModel(
            initialState = state,
            effects = { request ->
                CdEditFirestopDocumentViewModel.effects(
                    request = request,
                    contentResolver = scope.get(),
                    fileProvider = "${scope.androidApplication().packageName}.fileprovider",
                    printerService = scope.get(),
                    filesDir = scope.get(),
                    imageLoader = scope.get(),
                    brotherPrinterRepository = scope.get(),
                    firestopRepository = scope.get(),
                    cmcdPlansRepository = scope.get(),
                )
            }
        )
    }
}
