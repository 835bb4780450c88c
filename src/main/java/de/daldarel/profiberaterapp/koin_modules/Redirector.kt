/*
 * Defines named Koin singletons, each of which navigates the current MainActivity to a fixed
 * screen. A caller looks up a Redirector by one of the four qualifiers and calls execute. The
 * redirector then reads the application's current activity, does nothing unless it is a
 * MainActivity, and otherwise launches a coroutine in that activity's lifecycle scope. That
 * coroutine hands the target fragment to pushRemoveOthers on the main dispatcher. Three of the
 * redirectors wait 1500 ms first; the login redirector pushes at once.
 */
package de.daldarel.profiberaterapp.koin_modules

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.scanner.MultiScannerFragment
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel
import de.daldarel.profiberaterapp.scanner.services.PluginToParcelableTypeService
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.util.ParcelableQualifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A deferred navigation action: activityProvider supplies the activity to act on when asked, and
 * execute performs the navigation against it.
 */
interface Redirector {

    val activityProvider: () -> AppCompatActivity
    fun execute()
}

/**
 * Koin matches these qualifiers by the string given to named, not by the property name. The
 * multi-scanner string lacks the Redirector suffix the others carry, so lookups should use these
 * properties rather than rebuilding names.
 */
val CmSitesFragmentRedirector = named("CmSitesFragmentRedirector")
val CdSitesFragmentRedirector = named("CdSitesFragmentRedirector")
val LoginFragmentRedirector = named("LoginFragmentRedirector")
val MultiScannerFragmentRedirector = named("MultiScannerFragment")

/**
 * Each call builds a fresh module. Its singletons capture this ProfiApplication, which is where
 * currentActivity is read from.
 */
fun ProfiApplication.sitesFragmentRedirector() = module {
    single<Redirector>(CmSitesFragmentRedirector) {
        object : Redirector {
            /**
             * The lambda is evaluated on every execute call, not when the singleton is created, so
             * it follows activity changes. If no activity is current, the !! throws a
             * NullPointerException.
             */
            override val activityProvider: () -> AppCompatActivity = { currentActivity!! }
            override fun execute() {
                activityProvider().let { act ->
                    if (act is MainActivity)
                        act.lifecycleScope.launch {
                            // The wait runs inside the activity's lifecycle scope. If the activity
                            // is destroyed meanwhile, the coroutine is cancelled and nothing is
                            // pushed.
                            delay(1500)
                            withContext(Dispatchers.Main) {
                                // get resolves from the Koin scope of this definition at push
                                // time, after the delay, not when the singleton is created.
                                act.pushRemoveOthers(get<CmSitesFragment>())
                            }
                        }
                }
            }
        }
    }

    single<Redirector>(CdSitesFragmentRedirector) {
        object : Redirector {
            override val activityProvider: () -> AppCompatActivity = { currentActivity!! }
            override fun execute() {
                activityProvider().let { act ->
                    if (act is MainActivity)
                        act.lifecycleScope.launch {
                            delay(1500)
                            withContext(Dispatchers.Main) {
                                // CdSitesFragment is registered as an unqualified factory in
                                // ConstructionDocumentationModules, so each redirect receives a
                                // new instance.
                                act.pushRemoveOthers(get<CdSitesFragment>())
                            }
                        }
                }
            }
        }
    }

    single<Redirector>(LoginFragmentRedirector) {
        object : Redirector {
            override val activityProvider: () -> AppCompatActivity = { currentActivity!! }
            override fun execute() {
                activityProvider().let { act ->
                    if (act is MainActivity)
                        // There is no delay here, unlike in the other three redirectors.
                        act.lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                // The lambda returns the CdSitesFragmentRedirector qualifier, so a
                                // lookup with it reaches the CdSites singleton defined above.
                                act.pushRemoveOthers(LoginFragment.newInstance(LoginFragment.RedirectOnLogin.MyFischerBuildings { CdSitesFragmentRedirector }))
                            }
                        }
                }
            }
        }
    }

    single<Redirector>(MultiScannerFragmentRedirector) {
        object : Redirector {
            override val activityProvider: () -> AppCompatActivity = { currentActivity!! }
            override fun execute() {
                activityProvider().let { act ->
                    if (act is MainActivity)
                        act.lifecycleScope.launch {
                            // Same 1500 ms wait as the sites redirectors, cancelled along with the
                            // activity's lifecycle scope.
                            delay(1500)
                            withContext(Dispatchers.Main) {
                                // The type service qualifier is wrapped in ParcelableQualifier
                                // before it is handed to newInstance alongside the scanner state.
                                val typeServiceQualifier = ParcelableQualifier(typed(PluginToParcelableTypeService::class))
                                // Prefilled scan state allowing data matrix, EAN-13 and QR code
                                // formats, with the remaining positional values passed unchanged
                                // and the fischer configuration read from firebaseFischerConfig.
                                val prefilledScanData = MultiScannerViewModel.State.Data(
                                    BarcodeFormats(
                                        Barcode.BarcodeFormat.FORMAT_DATA_MATRIX,
                                        Barcode.BarcodeFormat.FORMAT_EAN_13,
                                        Barcode.BarcodeFormat.FORMAT_QR_CODE
                                    ),
                                    1,
                                    false,
                                    true,
                                    null,
                                    fischerConfig = firebaseFischerConfig()
                                ).let {
                                    // The data is wrapped in the CheckCortexLicense state, so the
                                    // scanner receives it in that state rather than as bare data.
                                    MultiScannerViewModel.State.CheckCortexLicense(it)
                                }
                                // The state and qualifier are built on the main dispatcher
                                // immediately before the push, so firebaseFischerConfig is read at
                                // redirect time.
                                act.pushRemoveOthers(MultiScannerFragment.newInstance(prefilledScanData, typeServiceQualifier))
                            }
                        }
                }
            }
        }
    }
}
